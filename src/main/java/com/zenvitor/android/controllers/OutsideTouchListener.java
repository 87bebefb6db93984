/*
 * Touch listener that HudPanelAttacher.positionPanel installs on the overlay; a touch-down
 * dismisses the menu without animation.
 */
package com.zenvitor.android.controllers;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final HudPanelAttacher owner;

    OutsideTouchListener(HudPanelAttacher owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.owner.dismiss(false);
        }
        // Returns true for every event, so the overlay consumes all touches, including the rest of
        // the gesture, while it is installed.
        return true;
    }
}
