package com.zenvitor.android.adapters;

import android.widget.ArrayAdapter;

public class AdapterLastSearches extends ArrayAdapter<String> {
	/**
	 * The constructor is protected and passes a null context with resource 0, so only a subclass
	 * can build this adapter.
	 */
	protected AdapterLastSearches() {
		super(null, 0);
	}
}
