/*
 * Abstract background task that follows or unfollows one user through the chat service, according
 * to the first FollowRequest passed to execute. Exceptions are logged and turned into a false
 * result instead of propagating.
 */
package com.zenvitor.android.ui.settings;

import android.os.AsyncTask;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.messages.ChatServiceFacade;

public abstract class ToggleFollowTask extends AsyncTask<FollowRequest, Integer, Boolean> {
    final PreviewProfileFragment fragment;

    public ToggleFollowTask(PreviewProfileFragment fragment) {
        this.fragment = fragment;
    }

    // Returns false when the request failed.
    protected Boolean toggleFollow(FollowRequest ... params) {
        try {
            // Only params[0] is read; with no request at all, the index error is caught here and
            // the result is false.
            if (params[0].getFollow())
                ChatServiceFacade.follow(params[0].getUserId());
            else
                ChatServiceFacade.unfollow(params[0].getUserId());
        } catch (Exception e) {
            AppLog.log(e);
            return false;
        }
        return true;
    }

    @Override
    protected Boolean doInBackground(FollowRequest... params) {
        return toggleFollow(params);
    }
}
