/*
 * Tracking states for refresh: none, before refresh, asking, refreshing and scrolling.
 */
package com.zenvitor.android.ui.custom;

enum RefreshState {
	NONE,
	BEFORE_REFRESH,
	ASK_REFRESH,
	REFRESHING,
	SCROLLING
}
