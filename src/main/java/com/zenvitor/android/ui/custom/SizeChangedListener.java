/*
 * Callback interface that receives a new width and height pair.
 */
package com.zenvitor.android.ui.custom;

public interface SizeChangedListener {
	void onSizeChanged(int w, int h);
}
