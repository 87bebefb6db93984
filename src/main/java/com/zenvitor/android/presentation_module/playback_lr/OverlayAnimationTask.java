/*
 * A Runnable that builds a new hints overlay from the panel's current view info and enabled flag,
 * adds it at full size to the panel's root layout, and slides it into view. It writes the panel's
 * overlayView field and adds views, so it must run on the UI thread.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.presentation_module.PlaybackType;

class OverlayAnimationTask implements Runnable
{

    final RegularPlaybackLrPanel panel;

    OverlayAnimationTask(RegularPlaybackLrPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void run()
    {
        if (panel.overlayView != null)
        {
            panel.overlayView = null;
        }
        // Each run creates a new overlay and stores it in the panel, so the panel's field always
        // points to the most recent one.
        panel.overlayView = new ControlHintsView(AppUtils.getContext());
        panel.overlayView.showHints(PlaybackType.REGULAR, panel.state.getViewInfo(), panel.state.isEnabled());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panel.rootLayout.addView(panel.overlayView, layoutParams);
        // The animation starts after addView, once the overlay is already in the layout.
        panel.overlayView.startAnimation(AnimationUtils.loadAnimation(AppUtils.getContext(), R.anim.slidefrominvisibletovisible));
    }


}
