/*
 * Runs when the overlay's fade-in ends and enables the menu, but only if the overlay is still
 * shown and a menu is still attached. A non-animated dismiss during the 50 ms fade clears both.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

class ShowAnimationListener implements OnFinishListener {
    final ShowPanelRunnable owner;

    ShowAnimationListener(ShowPanelRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        if (this.owner.owner.hudPanel.isShown() && this.owner.owner.panel != null) {
            this.owner.owner.panel.setMenuEnabled(true, true);
        }
    }
}
