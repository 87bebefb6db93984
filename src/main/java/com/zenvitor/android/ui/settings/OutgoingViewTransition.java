/*
 * Swaps one input panel for another once the outgoing panel's exit animation ends.
 * RemoveViewRunnable takes the old view out of the fragment's input panel. ShowViewRunnable adds
 * and animates the new one, and ShowViewAnimationEndCallback then calls the controller's onShow
 * with the stored flag and payload. These runnables read this object's fields directly, so the
 * fields must stay in place.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.controllers.BaseInputController;
import com.zenvitor.android.help_classes.OnFinishListener;

class OutgoingViewTransition implements OnFinishListener{

    OutgoingViewTransition(ChatFragment owner, View outgoingView, View incomingView, BaseInputController controller, boolean suppressNotification, Object payload) {
        m_owner = owner;
        m_outgoingView = outgoingView;
        m_incomingView = incomingView;
        m_controller = controller;
        m_suppressNotification = suppressNotification;
        m_payload = payload;
    }

    @Override
    public void onFinished() {
        //присоединяем контроль к панели
        m_outgoingView.post(new RemoveViewRunnable(this));
        // Both steps are posted instead of run here; the show step carries a 1 ms delay, which
        // gives it a later time than the removal posted just before it.
        m_incomingView.postDelayed(new ShowViewRunnable(this), 1L);
    }

    final ChatFragment m_owner;
    final BaseInputController m_controller;
    final View m_outgoingView;
    final View m_incomingView;
    final boolean m_suppressNotification;
    final Object m_payload;

}
