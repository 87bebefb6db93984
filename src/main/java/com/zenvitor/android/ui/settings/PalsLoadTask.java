/*
 * Finishes a pals load on the UI thread and applies the join state that the fragment works out
 * from the result. When completed, it shows the list and lists the results. When not joined, it
 * shows sign-in. While in process, it starts a reload timer. In every case it then resets the
 * progress, the pull-to-refresh state and the searching flag.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.help_classes.ProfilesLoadTask;
import com.zenvitor.android.model.PalsResultState;
import com.zenvitor.android.servers.central.UserListResponse;

import java.util.List;

class PalsLoadTask extends ProfilesLoadTask {
    final GooglePalsFragment fragment;

    PalsLoadTask(GooglePalsFragment googlePalsFragment) {
        fragment = googlePalsFragment;
    }

    @Override
    protected void onPostExecute(List<UserListResponse> result) {
        handleResult(result);
    }

    protected void handleResult(List<UserListResponse> result) {
        // The base class's post-execute runs first, before the fragment reads the result.
        super.onPostExecute(result);
        PalsResultState palsResult = fragment.resolveJoinState(result);
        if (palsResult == PalsResultState.Completed) {
            fragment.pullToRefreshList.setVisibility(View.VISIBLE);
            // hasMore chooses between the two display paths, and it is reset to false after each
            // completed load.
            if (fragment.hasMore)
                fragment.showPals(result);
            else
                fragment.showGooglePals(result);
            fragment.hasMore = false;
        } else if (palsResult == PalsResultState.NotJoined) {
            fragment.pullToRefreshList.setVisibility(View.GONE);
            // Without a join, the list is hidden and emptied, and the sign-in view is shown
            // instead.
            fragment.getSignInView().setVisible(true);
            fragment.adapter.clearItems();
        } else if (palsResult == PalsResultState.InProcess) {
            fragment.pullToRefreshList.setVisibility(View.GONE);
            // While the join is in process, a reload is scheduled and the progress view is shown
            // instead of the list.
            fragment.startReloadTimer();
            fragment.showProgress();
        }
        // These resets run for every state, so pull-to-refresh and the searching flag never stay
        // set after a result.
        fragment.setProgressVisible(false);
        fragment.pullToRefreshList.reset();
        fragment.pullToRefreshController.hideAll();
        fragment.searching = false;
    }
}
