/*
 * Shows search records with the control_search_item layout, writing each record's toString text
 * into the searchItem text view.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zenvitor.android.R;
import com.zenvitor.android.database.Record;

public class AdapterSearch extends ArrayAdapter<Record>{
	public AdapterSearch(Context context){
		super(context, R.layout.control_search_item, R.id.searchItem);
	}
}
