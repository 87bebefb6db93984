package com.zenvitor.android.ui.settings;

import com.zenvitor.android.controllers.BaseCellController;
import com.zenvitor.android.controllers.PhraseBookInputController;
import com.zenvitor.android.model.PhraseBookMode;
import com.zenvitor.android.servers.receivers.ReceiverProduct;

class PhraseBookProductReceiver extends ReceiverProduct {
    final ChatGameFragment activity;

    PhraseBookProductReceiver(ChatGameFragment activity) {
        this.activity = activity;
    }

    /**
     * productKey is not used. Any product refreshes phrase books, but only when the current
     * panel's holder is PHRASE_BOOK. The cast relies on that holder implying a
     * PhraseBookInputController.
     */
    @Override
    public void onProductInstalled(String productKey){
        BaseCellController controller = activity.getCurrentPanelController();
        if(controller != null && controller.getHolder() == PhraseBookMode.PHRASE_BOOK) {
            ((PhraseBookInputController) controller).refreshPhraseBooks();
        }
    }
}
