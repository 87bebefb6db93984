/*
 * Scrolls the languages fragment's scroll view to its bottom, reached through the owning
 * listener's own owner field.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

class ScrollToBottomTask implements Runnable {

    final LanguageSelectionListener owner;

    ScrollToBottomTask(LanguageSelectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
