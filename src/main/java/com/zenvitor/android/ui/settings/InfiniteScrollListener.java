/*
 * Drives paging in SearchFragment's result list by checking, on each scroll callback, whether the
 * end of the list is reached. It then starts the next load for the current query and puts a copy
 * of moreType into the load-more row's slot.
 */
package com.zenvitor.android.ui.settings;

import android.widget.AbsListView;

import com.zenvitor.android.help_classes.StringUtils;

class InfiniteScrollListener implements AbsListView.OnScrollListener {
	final SearchFragment list;

	InfiniteScrollListener(SearchFragment list) {
		this.list = list;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Load the next page once the end of the list is visible and no search is running.
		if (firstVisibleItem + visibleItemCount == totalItemCount &&
				totalItemCount != 0 && !list.searching
				&& list.loadMoreItem != null
				&& (boolean)list.loadMoreItem.getData() && !StringUtils.isEmpty(list.query))
		{
			// For example, with 20 rows and 8 visible from index 12, 12 + 8 equals 20, so the end
			// counts as reached. The load-more item's data must also be true.
			list.loadResults(list.query);
			// The copy is kept as pendingLoad and set at the load-more row's index, so that row
			// changes while the request runs.
			list.pendingLoad = list.moreType.copy();
			list.adapter.setItem(list.loadMoreItem.getIndex(), list.pendingLoad);
		}
	}

}
