/*
 * Forwards a tap on a news row to the fragment's change listener, passing code 1 and the row's
 * source item. If no listener has been set, the tap is dropped.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.ImageRequest;
import com.zenvitor.android.controllers.NewsItemListener;

class HomeSettingsListener implements NewsItemListener {
    HomeSettingsListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNewsSelected(ImageRequest imageRequest) {
        if (this.fragment.callback != null) {
            this.fragment.callback.onChanged(this.fragment, 1, imageRequest.getSource());
        }
    }

    final HomeFragment fragment;
}
