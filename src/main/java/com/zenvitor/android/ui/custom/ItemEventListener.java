/*
 * Callback interface that reports a selected item together with its position.
 */
package com.zenvitor.android.ui.custom;

public interface ItemEventListener {
	public void onItemSelected(int position, Object item);
}
