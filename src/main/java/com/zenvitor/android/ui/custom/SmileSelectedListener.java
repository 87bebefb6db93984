/*
 * Callback that receives the tag string of the emoticon the user tapped.
 */
package com.zenvitor.android.ui.custom;

public interface SmileSelectedListener {
	void onSmileSelected(String tag);
}
