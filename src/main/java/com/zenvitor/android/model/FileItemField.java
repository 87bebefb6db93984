/*
 * Slot keys for the file, extras and basic extras FileItem parses.
 */
package com.zenvitor.android.model;

public enum FileItemField {
	File,
	Extras,
	ExtrasBasic
}
