/*
 * Connects the pull-to-refresh gesture to GooglePalsFragment: the controller tracks the pull, and
 * releasing it restarts loading from the first page.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.ui.custom.RefreshCallback;

class PalsPullToRefreshListener implements RefreshCallback {
    final GooglePalsFragment fragment;

    PalsPullToRefreshListener(GooglePalsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshStart() {
        fragment.pullToRefreshController.hideAll();
    }

    @Override
    public boolean canHandle(int state) {
        return fragment.pullToRefreshController.updateScroll(state);
    }

    @Override
    public void onRefreshEnd() {
        // When idle, both counters reset to zero so reload fetches from offset 0. While a load
        // runs, the gesture is undone instead.
        if (!fragment.searching) {
            fragment.pullToRefreshController.showLoading();
            fragment.hasMore = true;
            fragment.myPalsLoaded = 0;
            fragment.googlePalsLoaded = 0;
            fragment.reload(false, true);
        } else {
            fragment.pullToRefreshController.hideAll();
            fragment.pullToRefreshList.reset();
        }
    }
}
