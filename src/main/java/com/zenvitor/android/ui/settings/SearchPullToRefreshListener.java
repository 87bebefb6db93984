/*
 * Pull-to-refresh handler for the search list that leaves scroll tracking and the indicator to the
 * fragment's ScrollProgressController, and reruns the last query from offset 0 when a pull ends.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.ui.custom.RefreshCallback;

class SearchPullToRefreshListener implements RefreshCallback {
    final SearchFragment searchFragment;

    SearchPullToRefreshListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onRefreshStart() {
        searchFragment.refresher.hideAll();
    }

    @Override
    public boolean canHandle(int firstScroll) {
        return searchFragment.refresher.updateScroll(firstScroll);
    }

    @Override
    public void onRefreshEnd() {
        // During a running load the pull is dropped: the indicator is hidden and the list view is
        // reset.
        if (!searchFragment.searching) {
            searchFragment.refresher.showLoading();
            searchFragment.newSearch = true;
            searchFragment.resultCount = 0;
            // A pull before any search uses an empty query rather than null.
            if (searchFragment.query == null)
                searchFragment.query = "";

            searchFragment.adapter.clearItems();
            searchFragment.refreshItems();
            searchFragment.loadResults(searchFragment.query);
        } else {
            searchFragment.refresher.hideAll();
            searchFragment.listView.reset();
        }
    }
}
