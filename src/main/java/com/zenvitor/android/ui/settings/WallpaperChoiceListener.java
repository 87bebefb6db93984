/*
 * Applies a wallpaper chosen from either the custom list of uploaded images or the system list of
 * built-in backgrounds. Both paths close the active dialog, log the choice, mark the chosen item
 * in its own adapter while resetting the other adapter's selection, and store the choice on
 * profilePhotoView as both its tag and its shown background.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.controllers.WallpaperSelectionListener;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.BackgroundCatalog;
import com.zenvitor.android.help_classes.ImageItem;

import java.util.HashMap;
import java.util.Map;

class WallpaperChoiceListener implements WallpaperSelectionListener {

    WallpaperChoiceListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    private final EditProfileFragment fragment;

    @Override
    public void onCustomItemSelected(int index) {
        if (fragment.activeDialog != null)
            fragment.activeDialog.dismiss();

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("Action", "Choose Wallpaper Custom");
        AnalyticsTracker.logEventWithParams("Optional Edit Profile", paramMap);

        // Custom items are ImageItems identified by URL, so the URL serves as the selection id and
        // as the background path.
        ImageItem item = (ImageItem) fragment.getCustomWallpapersAdapter().getItem(index);
        fragment.getCustomWallpapersAdapter().setSelectedId(item.getUrl());
        fragment.getSystemWallpapersAdapter().setSelectedValue(-1);
        // The tag type records which kind was chosen: an ImageItem here, an Integer id on the
        // system path.
        fragment.profilePhotoView.setTag(item);
        fragment.profilePhotoView.setBackgroundPath(item.getUrl());
    }

    @Override
    public void onSystemItemSelected(int index) {
        if (fragment.activeDialog != null)
            fragment.activeDialog.dismiss();

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("Action", "Choose Wallpaper System");
        AnalyticsTracker.logEventWithParams("Optional Edit Profile", paramMap);

        // System items are Integer ids, and BackgroundCatalog maps each id to the drawable used as
        // the background.
        Integer id = (Integer) fragment.getSystemWallpapersAdapter().getItem(index);
        fragment.getSystemWallpapersAdapter().setSelectedValue(id);
        fragment.getCustomWallpapersAdapter().setSelectedId("");
        fragment.profilePhotoView.setTag(id);
        fragment.profilePhotoView.setBackgroundResource(BackgroundCatalog.instance.getBackgroundDrawable(id.intValue()));
    }
}
