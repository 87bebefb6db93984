/*
 * Reacts to a product being installed by reloading the phrase book panel, and only when that panel
 * is the fragment's current input.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.controllers.BaseInputController;
import com.zenvitor.android.controllers.PhrasebookInputControl;
import com.zenvitor.android.model.ChatInputType;
import com.zenvitor.android.servers.receivers.ReceiverProduct;

class ChatRoomProductReceiver extends ReceiverProduct {

    ChatRoomProductReceiver(ChatFragment owner) {
        m_owner = owner;
    }

    @Override
    public void onProductInstalled(String activationCode) {
        // A null controller, or any other input type, leaves the panels untouched.
        BaseInputController controller = m_owner.getCurrentController();
        // The cast below relies on PHRASE_BOOK input always being served by a
        // PhrasebookInputControl; any other class would throw ClassCastException.
        if (controller != null && controller.getInputType() == ChatInputType.PHRASE_BOOK)
            ((PhrasebookInputControl) controller).reload();
    }

    final ChatFragment m_owner;

}
