/*
 * Connects the pull to refresh control to HelloPalsFragment. When a pull ends and no load is
 * running, both offsets reset to 0 and showEmptyState is set, so NewsLoadTask adds the fresh
 * result. During a load, the pull is simply cancelled.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.ui.custom.RefreshCallback;

class PalsRefreshListener implements RefreshCallback {
    PalsRefreshListener(HelloPalsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshStart() {
        fragment.pullToRefreshController.hideAll();
    }

    @Override
    public boolean canHandle(int i) {
        return fragment.pullToRefreshController.updateScroll(i);
    }

    @Override
    public void onRefreshEnd() {
        if (!fragment.loading) {
            fragment.pullToRefreshController.showLoading();
            fragment.showEmptyState = true;
            fragment.onlyMyPalsOffset = 0;
            fragment.notMyPalsOffset = 0;
            fragment.refreshPals(false, true);
        } else {
            fragment.pullToRefreshController.hideAll();
            fragment.listPals.reset();
        }
    }

    final HelloPalsFragment fragment;
}
