/*
 * Selects storage folders for ImageUtils; All means both Store and Presentation.
 */
package com.zenvitor.android.help_classes;

public enum StorageType {
	All,		
	Store,
	Presentation
}
