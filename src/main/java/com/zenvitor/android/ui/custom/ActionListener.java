package com.zenvitor.android.ui.custom;

/**
 * The retry button of a chat cell (ChatCellDecor): the cell reloads or re-sends its message.
 */
public interface ActionListener {
	public void onRetry();
}
