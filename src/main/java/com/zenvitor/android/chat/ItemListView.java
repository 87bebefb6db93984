package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.BitmapProvider;

import java.util.List;

/**
 * Row of a phrase made of several texts: the one shown first, the one selected, all of them, a
 * picture, and whether the row can play or move on.
 */
public interface ItemListView<T extends ThumbnailListener> extends ItemView<T> {

	void setSelectedText(ChainedText item);
	ChainedText getSelectedText();
	ChainedText getPrimaryText();
	List<ChainedText> getAllTexts();
	BitmapDrawable getImageDrawable();
	BitmapProvider getProxy();
	boolean canPlay();
	boolean isLastItem();
	/**
	 * Moves to the next text; true when the row must be shown again.
	 */
	boolean isRefreshNeeded();
}
