package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.BitmapProvider;

import java.util.List;

/**
 * Expandable list row: header, child texts, icon, and pinned, visible and enabled flags.
 */
public interface ItemListView<T extends ThumbnailListener> extends ItemView<T> {

	void setChild(ChainedText item);
	ChainedText getChildText();
	boolean isExpanded();
	boolean isPinned();
	List<ChainedText> getChildren();
	ChainedText getHeader();
	BitmapDrawable getIcon();
	boolean isVisible();
	BitmapProvider getBitmapProvider();
	boolean isEnabled();
}
