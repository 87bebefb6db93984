/*
 * Receives recommended profiles for HomeFragment. On the first load it stores the list and resets
 * the fragment once news data is present. Together with PhraseBookLoadTask, this means the reset
 * happens when the second of the two first loads arrives. Later loads update the recommended
 * section and clear both loading flags.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.RecommendedProfilesTask;
import com.zenvitor.android.servers.central.UserListResponse;

import java.util.List;

class UsersLoadTask extends RecommendedProfilesTask {

    UsersLoadTask(HomeFragment homeFragment){
        fragment = homeFragment;
    }
    final HomeFragment fragment;

    @Override
    protected void onPostExecute(List<UserListResponse> users) {
        super.onPostExecute(users);
        if(fragment.firstLoad){
            fragment.recommendedList = users;
            if(fragment.newsData != null) {
                fragment.resetState();
            }
        } else {
            fragment.updateRecommended(users);
            fragment.recommendedLoading = false;
            // After this, PalListListener's next recommended fetch is started with false as its
            // second argument.
            fragment.firstRecommendedLoad = false;
        }
    }
}
