/*
 * Ends the slide-in of a new input panel: it clears the fragment's animating flag and restores the
 * list anchor, then calls the controller's onShow with the transition's flag and payload.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.OnFinishListener;

class ShowViewAnimationEndCallback implements OnFinishListener {

    ShowViewAnimationEndCallback(ShowViewRunnable owner) {
        m_owner = owner;
    }

    @Override
    public void onFinished() {
        // Each hop goes to an outer object: this runnable, then the transition, then the fragment.
        m_owner.m_owner.m_owner.animating = false;
        // Unlike ActionCompleteCallback, the anchor is restored here before onShow runs.
        m_owner.m_owner.m_owner.animationController.restoreAnchor();
        m_owner.m_owner.m_controller.onShow(m_owner.m_owner.m_suppressNotification, m_owner.m_owner.m_payload);
    }

    final ShowViewRunnable m_owner;

}
