/*
 * Finishes a pal list load for HelloPalsFragment. After a pull to refresh (showEmptyState is set),
 * the result is added to the list; otherwise it updates the rows already there. Either way the
 * progress view and refresh indicators are hidden, the list is reset and the loading flags are
 * cleared.
 */
package com.zenvitor.android.ui.settings;

import java.util.List;

import com.zenvitor.android.help_classes.ProfilesLoadTask;
import com.zenvitor.android.servers.central.UserListResponse;

class NewsLoadTask extends ProfilesLoadTask {
    NewsLoadTask(HelloPalsFragment fragment) {
        this.fragment = fragment;
    }

    protected void handleResult(List<UserListResponse> list) {
        // This calls the base class's onPostExecute and not the override below, which would call
        // back into this method without end.
        super.onPostExecute(list);
        if (this.fragment.showEmptyState) {
            this.fragment.addPals(list);
        } else {
            this.fragment.updatePals(list);
        }
        this.fragment.setProgressVisible(false);
        this.fragment.listPals.reset();
        this.fragment.pullToRefreshController.hideAll();
        this.fragment.loading = false;
        this.fragment.showEmptyState = false;
    }

    @Override
    protected void onPostExecute(List<UserListResponse> list) {
        handleResult(list);
    }

    final HelloPalsFragment fragment;
}
