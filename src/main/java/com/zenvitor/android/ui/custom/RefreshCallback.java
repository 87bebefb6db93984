/*
 * canHandle receives the first visible item position; the other two methods mark the start and end
 * of a refresh.
 */
package com.zenvitor.android.ui.custom;

public interface RefreshCallback {
	public boolean canHandle(int firstVisibleItem);
	public void onRefreshStart();
	public void onRefreshEnd();
}
