/*
 * Takes the outgoing view out of the fragment's input panel and hides it; OutgoingViewTransition
 * posts it.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

class RemoveViewRunnable implements Runnable {

    RemoveViewRunnable(OutgoingViewTransition owner) {
        m_owner = owner;
    }

    @Override
    public void run() {
        m_owner.m_owner.inputPanel.removeView(m_owner.m_outgoingView);
        // Set to GONE after removal, so the view stays hidden if it is added back later.
        m_owner.m_outgoingView.setVisibility(View.GONE);
    }

    final OutgoingViewTransition m_owner;

}
