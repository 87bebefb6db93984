/*
 * Recommended profiles task that keeps a HomeFragment reference and overrides nothing from its
 * base class.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.RecommendedProfilesTask;

class ProfileAsyncTask extends RecommendedProfilesTask{

    ProfileAsyncTask(HomeFragment homeFragment){
        fragment = homeFragment;
    }
    final HomeFragment fragment;
}
