/*
 * Routes status events to the game chat fragment. A finish refreshes the phrase book input panel
 * when that panel is active. Results are forwarded to the fragment according to their numeric
 * type.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.controllers.BaseCellController;
import com.zenvitor.android.controllers.PhraseBookInputController;
import com.zenvitor.android.help_classes.imaging.ChatState;
import com.zenvitor.android.help_classes.imaging.StatusMessage;
import com.zenvitor.android.model.PhraseBookMode;
import com.zenvitor.android.servers.progress.StatusListener;

class ChatEventListener implements StatusListener {
    final ChatGameFragment chatFragment;

    ChatEventListener(ChatGameFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onFinished() {
        BaseCellController controller = chatFragment.getCurrentPanelController();
        // The cast happens only when the current controller's holder is PHRASE_BOOK, so other
        // controllers are left untouched.
        if (controller != null && controller.getHolder() == PhraseBookMode.PHRASE_BOOK)
            ((PhraseBookInputController) controller).refreshState();
    }

    @Override
    public void onResult(int resultType, Object result) {
        // Types 1, 2, 3, 5 and 7 carry a StatusMessage and type 6 carries a ChatState. Any other
        // type, such as 4, is dropped.
        switch (resultType) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 7:
                StatusMessage status = (StatusMessage) result;
                chatFragment.forwardEntry(status);
                break;

            case 6:
                chatFragment.forwardItem((ChatState) result);
                break;

            default:
                break;
        }
    }
}
