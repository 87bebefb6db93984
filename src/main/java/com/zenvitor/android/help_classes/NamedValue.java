/*
 * Pairs a fixed name with an arbitrary value and a search type that starts as DEFAULT; only the
 * search type can change after construction.
 */
package com.zenvitor.android.help_classes;

public class NamedValue {

	private String name;
	private Object value;
	private SearchType searchType = SearchType.DEFAULT;

	public NamedValue(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public SearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
