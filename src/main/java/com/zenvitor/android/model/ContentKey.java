/*
 * Keys for the values that Content keeps in its parameter map.
 */
package com.zenvitor.android.model;

enum ContentKey {
	ContentId,
	ContentName,
	LocalizedName,
	Commentary,
	ContentVersion
}
