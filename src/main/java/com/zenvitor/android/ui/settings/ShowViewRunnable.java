/*
 * Puts the incoming input view into the fragment's input panel and slides it in from the bottom.
 * ShowViewAnimationEndCallback completes the switch when the slide ends.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.zenvitor.android.help_classes.TransitionAnimations;

class ShowViewRunnable implements Runnable {

    ShowViewRunnable(OutgoingViewTransition owner) {
        m_owner = owner;
    }

    @Override
    public void run() {
        m_owner.m_incomingView.setVisibility(View.VISIBLE);
        // The view fills the panel's width and takes only the height its content needs.
        m_owner.m_owner.inputPanel.addView(m_owner.m_incomingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The controller is paused here, and it is shown again only when the animation ends.
        m_owner.m_controller.onPause();
        final Animation anim = TransitionAnimations.slideInFromBottom(new ShowViewAnimationEndCallback(this));
        // Setting the duration after construction overrides whatever the animation helper set,
        // giving 120 ms.
        anim.setDuration(120);
        m_owner.m_incomingView.startAnimation(anim);
    }

    final OutgoingViewTransition m_owner;

}
