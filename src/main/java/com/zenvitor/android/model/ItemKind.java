/*
 * Eleven item kind constants, with ordinals in declaration order starting at NONE.
 */
package com.zenvitor.android.model;

public enum ItemKind {
	NONE,
	PRESET,
	FOLDER,
	SET,
	ELEMENT,
	GROUP,
	GROUP_ITEM,
	OVERRIDE,
	SYSTEM_ITEM,
	LINK,
	TAG
}
