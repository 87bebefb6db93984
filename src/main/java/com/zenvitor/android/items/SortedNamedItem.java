/*
 * Marker interface that extends NamedItem without adding methods; BaseItem and ListItem build on
 * it.
 */
package com.zenvitor.android.items;

public interface SortedNamedItem extends NamedItem 
{

}
