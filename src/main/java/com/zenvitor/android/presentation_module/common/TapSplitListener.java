/*
 * Receives the index of the TextSegment tapped in PresentationTextView.onTouch.
 */
package com.zenvitor.android.presentation_module.common;

public interface TapSplitListener {
	public void onSplitTap(int index);
}
