package com.zenvitor.android.ui.custom;

/**
 * Single callback with no data; the receiver decides what the action means.
 */
public interface ActionListener {
	public void onAction();
}
