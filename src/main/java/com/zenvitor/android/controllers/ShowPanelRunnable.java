/*
 * Builds and shows the feedback menu for HudPanelAttacher.show. It darkens the overlay, creates
 * the ArcFeedbackMenu with its callback, adds it with wrap-content RelativeLayout params,
 * positions it, and fades the overlay in. The order matters: the view must be added with
 * RelativeLayout params before positionPanel casts them, and the attacher must store panel before
 * its other classes read it.
 */
package com.zenvitor.android.controllers;

import android.animation.AnimatorSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.ui.arc_menu.ArcDirection;
import com.zenvitor.android.ui.custom.ArcFeedbackMenu;

class ShowPanelRunnable implements Runnable {
    final HudPanelAttacher owner;

    ShowPanelRunnable(HudPanelAttacher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.hudPanel.setBackgroundColor(AppUtils.getContext().getResources().getColor(R.color.lrp_dark_transparency));
        this.owner.panel = new ArcFeedbackMenu(AppUtils.getContext());
        this.owner.panel.setCallback(new ShowPanelCallback(this));
        final View panelView = this.owner.panel.getView();
        // Registering the attacher lets it dismiss the menu when the menu view detaches from the
        // window.
        panelView.addOnAttachStateChangeListener(this.owner);
        // BOTTOM is the starting direction; positionPanel may turn it when the menu overflows an
        // edge.
        this.owner.panel.setDirection(ArcDirection.BOTTOM);
        this.owner.hudPanel.addView(panelView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        this.owner.positionPanel(this.owner.panel, true);
        // The menu is enabled only in ShowAnimationListener, after the 50 ms fade-in has finished.
        AnimatorSet animator = TransitionAnimations.loadFadeIn(this.owner.hudPanel, new ShowAnimationListener(this));
        animator.setDuration(50L);
        animator.start();
    }
}
