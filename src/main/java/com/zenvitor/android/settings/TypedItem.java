/*
 * Item exposing a title, a LinkType kind and an int index.
 */
package com.zenvitor.android.settings;

public interface TypedItem {
    public String getTitle();

    public LinkType getKind();

    public int getIndex();
}
