/*
 * Deferred second half of an animated HudPanelAttacher.dismiss. After the fade-out it removes the
 * menu view from the HUD panel, makes the panel transparent and GONE, and tells the PanelListener
 * that the panel closed.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.help_classes.AppUtils;

class HidePanelRunnable implements Runnable {
    final HudPanelAttacher owner;

    HidePanelRunnable(HudPanelAttacher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Checked again at run time because a non-animated dismiss during the delay may already
        // have removed the menu; in that case nothing happens.
        if (this.owner.panel != null && this.owner.panel.getView().getParent() != null) {
            // The view is taken before panel is cleared, since after that it can no longer be
            // reached through the owner.
            View panelView = this.owner.panel.getView();
            this.owner.panel = null;
            this.owner.hudPanel.setBackgroundColor(AppUtils.getContext().getResources().getColor(android.R.color.transparent));
            this.owner.hudPanel.removeView(panelView);
            this.owner.hudPanel.setVisibility(View.GONE);
            this.owner.panel = null;
            if (this.owner.callback != null) {
                this.owner.callback.onPanelClosed();
            }

        }
    }
}
