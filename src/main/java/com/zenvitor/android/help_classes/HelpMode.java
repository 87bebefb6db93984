/*
 * Enumerates the help modes NONE and DEVELOPER_MODE as plain constants without fields.
 */
package com.zenvitor.android.help_classes;

public enum HelpMode {
	NONE,
	DEVELOPER_MODE
}
