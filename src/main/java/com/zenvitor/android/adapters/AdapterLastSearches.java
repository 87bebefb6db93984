package com.zenvitor.android.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

public class AdapterLastSearches extends ArrayAdapter<String> {
	/**
	 * The constructor is protected and passes the given context with resource 0, so only a subclass
	 * can build this adapter.
	 */
	protected AdapterLastSearches(Context context) {
		super(context, 0);
	}
}
