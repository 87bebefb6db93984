/*
 * Base for list entries, each reporting which ItemType it is.
 */
package com.zenvitor.android.help_classes;

public abstract class ListItem {

	public abstract ItemType getType();
}
