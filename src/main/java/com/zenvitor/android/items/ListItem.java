/*
 * Marker interface that adds nothing to SortedNamedItem; DefaultItem implements it.
 */
package com.zenvitor.android.items;

public interface ListItem extends SortedNamedItem
{
}
