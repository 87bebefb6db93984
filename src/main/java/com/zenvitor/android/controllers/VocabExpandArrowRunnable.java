package com.zenvitor.android.controllers;

import android.animation.AnimatorSet;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.TransitionAnimations;

class VocabExpandArrowRunnable implements Runnable {
    final VocabExpandAnimationCallback owner;

    VocabExpandArrowRunnable(VocabExpandAnimationCallback eac) {
        owner = eac;
    }

    @Override
    public void run() {
        // Swaps the arrow while the icon is faded out, then fades it back in. 75 ms out plus 75 ms
        // in gives 150 ms.
        owner.owner.expandIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_arrow_up));
        final AnimatorSet aset = TransitionAnimations.loadFadeIn(owner.owner.expandIcon, null);
        aset.setDuration(75);
        aset.start();
    }
}
