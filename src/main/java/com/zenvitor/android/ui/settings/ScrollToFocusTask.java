/*
 * Scrolls the owner's scroll view so the anchor view's bottom is no longer below its visible
 * height, but only while the view exists and the input field has focus.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.ui.fragments.SignCreateFragment;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ViewBounds;

public class ScrollToFocusTask implements Runnable {

    final SignCreateFragment owner;

    public ScrollToFocusTask(SignCreateFragment parent) {
        owner = parent;
    }

    @Override
    public void run() {
        if (owner.getView() != null && owner.inputField.hasFocus()) {
            final int screenHeight = owner.scrollView.getHeight();
            // The status bar height is taken off the anchor's bottom. Example: a height of 800 and
            // an adjusted bottom of 950 give scrollTo(0, 150), which is an absolute position.
            final int anchorBottom = ViewBounds.getBounds(owner.anchorView).bottom - AppUtils.getContext()
                    .getResources().getDimensionPixelSize(R.dimen.status_bar_height);
            if (screenHeight - anchorBottom < 0) {
                final int offset = Math.abs(screenHeight - anchorBottom);
                owner.scrollView.scrollTo(0, offset);
            }
        }
    }
}
