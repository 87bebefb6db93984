/*
 * Processes the result of a users-by-ids lookup for ActivityPreviewProfile. It ends the loading
 * state and picks the live entry that matches the viewed user's name. It then swaps in the locally
 * stored profile when one exists and hands both to the PreviewProfileFragment if that fragment is
 * showing. onPostExecute delegates to onResult, which stops early when the list is empty or no
 * live entry has been found.
 */
package com.zenvitor.android.ui.activities;

import android.app.Fragment;
import android.util.Pair;

import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.database.tables.UserDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.UsersByIdsTask;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.PalEntry;
import com.zenvitor.android.servers.central.UserListResponse;
import com.zenvitor.android.ui.settings.PreviewProfileFragment;

import java.util.List;

class PreviewProfileTask extends UsersByIdsTask {
    final ActivityPreviewProfile owner;

    PreviewProfileTask(ActivityPreviewProfile owner) {
        this.owner = owner;
    }

    protected void onResult(List<UserListResponse> result) {
        // Calls the superclass onPostExecute directly rather than this class's override, so the
        // base task's post-processing runs without coming back into onResult.
        super.onPostExecute(result);
        owner.setFragmentLoading(false);
        // A null or empty list turns loading off and leaves the screen unchanged.
        if (result == null || result.size() <= 0)
            return;

        // Only the first response in the list is used.
        UserListResponse model = result.get(0);

        //обновляем пользователя в реальном времени
        for (PalEntry usr : model.getDynamicData()) {
            // Entries match when the user id equals the context's name by exact string comparison;
            // the first match wins.
            if (usr.getUserId().compareTo(owner.userContext.getName()) == 0) {
                owner.dynamicUserData = usr;
                break;
            }
        }
        // dynamicUserData is only assigned here, never cleared, so a value from an earlier run
        // also passes this check.
        if (owner.dynamicUserData == null)
            return;

        //обновляем инфу профайла из локальной БД
        try {
            // Profiles are keyed by the same name. The local database copy, looked up by user id,
            // replaces the server copy when one is found.
            IUser currentUser = model.getProfiles().get(owner.userContext.getName());
            if (currentUser != null) {
                IUser dbUser = new UserDao().findByKey(currentUser.getUserId());
                currentUser = dbUser != null ? dbUser : currentUser;
                owner.userContext = new AuthorizeBase(currentUser);
            }
        } catch (Exception e) {
            // Any failure in the lookup or the database access is logged, and the existing
            // userContext stays in place.
            AppLog.log(e);
        }

        //выводим пользователя на экран
        if (owner.dynamicUserData != null && owner.userContext != null) {
            Fragment fragment = owner.currentFragment();
            // The selection is pushed only when the visible fragment is the preview fragment;
            // otherwise the fetched data stays only on the activity.
            if (fragment != null && fragment instanceof PreviewProfileFragment) {
                ((PreviewProfileFragment) fragment).setSelection(new Pair(
                        owner.userContext, owner.dynamicUserData));
            }
        }
    }

    @Override
    protected void onPostExecute(List<UserListResponse> result) {
        onResult(result);
    }
}
