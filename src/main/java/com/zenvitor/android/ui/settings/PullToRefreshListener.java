/*
 * Connects the list's pull-to-refresh gestures to the owner fragment. Scroll states go to the
 * owner's controller, and finishing a pull restarts paging from offset 0 with a forced reload
 * unless a load is already running.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.ui.custom.RefreshCallback;

class PullToRefreshListener implements RefreshCallback {

    final FacebookPalsFragment owner;

    PullToRefreshListener(FacebookPalsFragment parent) {
        owner = parent;
    }

    @Override
    public void onRefreshStart() {
        owner.pullToRefreshController.hideAll();
    }

    @Override
    public boolean canHandle(int newState) {
        return owner.pullToRefreshController.updateScroll(newState);
    }

    @Override
    public void onRefreshEnd() {
        if (!owner.loading) {
            owner.pullToRefreshController.showLoading();
            owner.firstPage = true;
            owner.onlyMyPalsOffset = 0;
            owner.notMyPalsOffset = 0;
            FacebookPalsFragment.accessLoadPals(owner, false, true);
        } else {
            owner.pullToRefreshController.hideAll();
            owner.palsList.reset();
        }
    }
}
