/*
 * Receives the ArcFeedbackMenu's events for HudPanelAttacher. A non-zero choice goes to the
 * PanelListener and is stored on the host item, and every selection, as well as the menu hiding,
 * ends in an animated dismiss.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.ui.custom.SmileyFeedbackCallback;

class ShowPanelCallback implements SmileyFeedbackCallback {
    final ShowPanelRunnable owner;

    ShowPanelCallback(ShowPanelRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onSmileySelected(int demo) {
        // A value of 0 is neither reported nor stored, but the panel still closes.
        if (demo != 0) {
            if (this.owner.owner.callback != null) {
                // The listener is told before the host item is updated.
                this.owner.owner.callback.onPanelItemSelected(demo, this.owner.owner.host);
            }
            if (this.owner.owner.host != null) {
                this.owner.owner.host.setFeedback(demo);
            }
        }
        this.owner.owner.dismiss(true);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (!isVisible) {
            this.owner.owner.dismiss(true);
        }
    }
}
