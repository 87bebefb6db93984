package com.zenvitor.android.controllers.headerListView;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Extends {@link BaseAdapter} with Item click functionality
 */
public abstract class SectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	/**
	 * Starts at -1, which is outside any valid adapter position.
	 */
	private int selectedPosition = -1;
}
