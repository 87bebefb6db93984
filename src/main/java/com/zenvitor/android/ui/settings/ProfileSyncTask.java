/*
 * News load task that keeps a HomeFragment reference and overrides nothing from NewsLoadTask.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.NewsLoadTask;

class ProfileSyncTask extends NewsLoadTask{

    ProfileSyncTask(HomeFragment homeFragment){
        fragment = homeFragment;
    }
    final HomeFragment fragment;
}
