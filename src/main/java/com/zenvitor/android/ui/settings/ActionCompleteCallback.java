/*
 * Runs when the animation that shows an input panel finishes. It clears the owner fragment's
 * animating flag, hands the stored notification flag and payload to the controller's onShow, and
 * then restores the list anchor that the animation controller saved.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.controllers.BaseInputController;
import com.zenvitor.android.help_classes.OnFinishListener;

class ActionCompleteCallback implements OnFinishListener {

    ActionCompleteCallback(ChatFragment owner, BaseInputController controller, boolean suppressNotification, Object payload) {
        m_owner = owner;
        m_controller = controller;
        m_suppressNotification = suppressNotification;
        m_payload = payload;
    }

    @Override
    public void onFinished() {
        // The flag is cleared before onShow, so anything onShow starts already sees the fragment
        // as idle.
        m_owner.animating = false;
        m_controller.onShow(m_suppressNotification, m_payload);
        // The anchor is restored after onShow, once the new panel is in place.
        m_owner.animationController.restoreAnchor();
    }

    final ChatFragment m_owner;
    final BaseInputController m_controller;
    final boolean m_suppressNotification;
    final Object m_payload;
}
