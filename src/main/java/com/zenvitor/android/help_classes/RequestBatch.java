/*
 * Holds the SearchFilter varargs it was built with; getItems returns that same array, not a copy.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.search.SearchFilter;

public class RequestBatch {
	private SearchFilter[] items;
	
	public RequestBatch(SearchFilter... items){
		this.items = items;
	}

	public SearchFilter[] getItems() {
		return items;
	}
}
