/*
 * Applies finished translations to chat messages. The base handling runs first. The message then
 * gets a holder with the result in the output language, or a fixed no-translation text when the
 * result is null. The adapter is refreshed shortly afterwards.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.TextHolder;
import com.zenvitor.android.chat.TextMessage;
import com.zenvitor.android.servers.speech.TranslationCaller;
import com.zenvitor.android.servers.speech.TranslationService;

class TranslationCallback extends TranslationCaller {
    final ChatGameFragment chatFragment;

    TranslationCallback(ChatGameFragment chatFragment, TranslationService service) {
        super(service);
        this.chatFragment = chatFragment;
    }

    @Override
    public void onTranslated(TextMessage message, String inputLangCode, String outputLangCode, String translation) {
        super.onTranslated(message, inputLangCode, outputLangCode, translation);
        if (translation != null) {
            message.setTranslation(new TextHolder(outputLangCode).setText(translation));
        } else {
            String translationMsg = ChatGameFragment.getAppContext().getString(R.string.msg_no_translation);
            // The failure text is stored as the translation with an empty language code, so the
            // message still receives a holder.
            message.setTranslation(new TextHolder("").setText(translationMsg));
        }
        // The adapter refresh is posted to the chat list with a 10 ms delay rather than run here.
        chatFragment.chatList.postDelayed(new PostTranslationRunnable(this, message), 10);
    }
}
