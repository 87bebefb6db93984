/*
 * Wraps each PlaybackItem in a new ReaderNode, with no other logic.
 */
package com.zenvitor.android.model.builder;

import com.zenvitor.android.model.PlaybackItem;
import com.zenvitor.android.model.ReaderNode;

public class ItemBuilder extends Builder<PlaybackItem, ReaderNode> {

	public ReaderNode build(PlaybackItem item) {
		return new ReaderNode(item);
	}
}
