/*
 * Handles a finished page load of pals for FacebookPalsFragment, branching on the join state the
 * fragment derives from the result: Completed shows the list, NotJoined hides it behind the
 * sign-in dialog with the adapter emptied, and InProcess hides it and relies on the refresh timer
 * to try again.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.model.PalsResultState;
import com.zenvitor.android.help_classes.ProfilesLoadTask;
import com.zenvitor.android.servers.central.UserListResponse;

import java.util.List;

class FacebookPalsLoadTask extends ProfilesLoadTask {
    final FacebookPalsFragment fragment;

    FacebookPalsLoadTask(FacebookPalsFragment palsFragment) {
        this.fragment = palsFragment;
    }

    protected void resolveStatus(List<UserListResponse> list) {
        // Runs the base class's post-execute work; super is needed here because the onPostExecute
        // override below calls this method.
        super.onPostExecute(list);
        PalsResultState state = this.fragment.resolveJoinStatus(list);
        // A state matching none of the three branches goes straight to the shared cleanup below.
        if (state == PalsResultState.Completed) {
            this.fragment.palsList.setVisibility(View.VISIBLE);
            if (this.fragment.firstPage) {
                this.fragment.showPals(list);
            } else {
                this.fragment.updatePals(list);
            }
            // Cleared after the first completed page, so later pages reach updatePals instead of
            // showPals.
            this.fragment.firstPage = false;
        } else if (state == PalsResultState.NotJoined) {
            this.fragment.palsList.setVisibility(View.GONE);
            this.fragment.getSignInDialog().setVisible(true);
            this.fragment.adapter.clearItems();
        } else if (state == PalsResultState.InProcess) {
            this.fragment.palsList.setVisibility(View.GONE);
            this.fragment.startRefreshTimer();
            this.fragment.setProgressVisible(true);
        }
        // Runs for every state: it ends progress (except while the join is in process) and
        // pull-to-refresh, and clears loading so scrolling may request again.
        if (state != PalsResultState.InProcess) {
            this.fragment.setProgressVisible(false);
        }
        this.fragment.palsList.reset();
        this.fragment.pullToRefreshController.hideAll();
        this.fragment.loading = false;
    }

    @Override
    protected void onPostExecute(List<UserListResponse> obj) {
        // Only forwards to resolveStatus, so all result handling lives in one method.
        resolveStatus((List) obj);
    }
}
