/*
 * Lists three search kinds; DEFAULT is NamedValue's initial search type.
 */
package com.zenvitor.android.help_classes;

public enum SearchType {
	DEFAULT,
	SYSTEM_SEARCH,
	SYSTEM_FAVORITE
}
