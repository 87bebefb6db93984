/*
 * When the finish callback fires, it hides the scroll overlay by posting a HideViewRunnable to the
 * overlay view, so the change runs on that view's UI thread.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.OnFinishListener;

class ChatCallback implements OnFinishListener {
    final ChatGameFragment chatFragment;

    ChatCallback(ChatGameFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onFinished() {
        chatFragment.scrollOverlay.post(new HideViewRunnable(this));
    }
}
