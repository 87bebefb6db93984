package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

/**
 * Once the fade-out ends, the up-arrow swap is posted to the icon's UI queue.
 */
class VocabExpandAnimationCallback implements OnFinishListener {
    final VocabCategoryController owner;

    VocabExpandAnimationCallback(VocabCategoryController vcc) {
        owner = vcc;
    }

    @Override
    public void onFinished() {
        owner.expandIcon.post(new VocabExpandArrowRunnable(this));
    }
}
