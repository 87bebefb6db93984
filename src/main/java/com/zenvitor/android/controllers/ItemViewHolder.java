/*
 * Base for list rows: getView supplies the row's view, and bindItem fills it from an item.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.tutorials.ContentItem;

public abstract class ItemViewHolder {
	public abstract View getView();
	public abstract void bindItem(ContentItem item, int position);
}
