package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

/**
 * Once the fade-out ends, the down-arrow swap is posted to the icon's UI queue.
 */
class VocabCollapseAnimationCallback implements OnFinishListener {
    final VocabCategoryController owner;

    VocabCollapseAnimationCallback(VocabCategoryController vcc) {
        this.owner = vcc;
    }

    @Override
    public void onFinished() {
        owner.expandIcon.post(new VocabCollapseArrowRunnable(this));
    }
}
