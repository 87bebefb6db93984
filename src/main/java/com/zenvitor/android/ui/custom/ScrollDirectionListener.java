/*
 * Base scroll listener that records whether the list last moved up, by comparing each first
 * visible position with the previous one. Subclasses supply onScrollStateChanged.
 */
package com.zenvitor.android.ui.custom;

import android.widget.AbsListView;

public abstract class ScrollDirectionListener implements AbsListView.OnScrollListener {
	private int lastFirstVisibleItem;
	private boolean scrollingUp;

	public boolean isScrollingUp() {
		return scrollingUp;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, positions 10 then 7 set the up flag, and 7 then 12 clear it. An unchanged
		// position keeps the previous direction.
		boolean b = lastFirstVisibleItem > firstVisibleItem;
		if (b)
			scrollingUp = true;
		else if (lastFirstVisibleItem < firstVisibleItem)
			scrollingUp = false;
		lastFirstVisibleItem = firstVisibleItem;
	}
}
