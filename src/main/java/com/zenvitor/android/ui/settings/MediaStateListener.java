/*
 * Turns audio stream type changes into the fragment's ear mode: ear mode is shown only for stream
 * type 0 and hidden for any other value.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.media.StreamTypeListener;

class MediaStateListener implements StreamTypeListener {
    final ChatGameFragment chatFragment;

    MediaStateListener(final ChatGameFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onStreamTypeChanged(int newSTreamType) {
        chatFragment.showEarMode(newSTreamType == 0);
    }
}
