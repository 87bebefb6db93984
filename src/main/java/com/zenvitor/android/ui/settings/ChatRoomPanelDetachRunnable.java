package com.zenvitor.android.ui.settings;

import android.view.View;

class ChatRoomPanelDetachRunnable implements Runnable {

    ChatRoomPanelDetachRunnable(HideViewCallback owner) {
        m_owner = owner;
    }

    @Override
    public void run() {
        m_owner.m_view.setVisibility(View.GONE);
        m_owner.m_owner.inputPanel.removeView(m_owner.m_view);
        // The animating flag is cleared only after the view is hidden and detached.
        m_owner.m_owner.animating = false;
    }

    final HideViewCallback m_owner;

}
