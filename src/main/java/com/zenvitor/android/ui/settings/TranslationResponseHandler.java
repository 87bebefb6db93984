/*
 * Receives translation results for chat messages. It stores either the translated text or a
 * no-translation notice on the message, then posts a list refresh 10 ms later.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.TextHolder;
import com.zenvitor.android.chat.TextMessage;
import com.zenvitor.android.servers.speech.TranslationCaller;
import com.zenvitor.android.servers.speech.TranslationService;

class TranslationResponseHandler extends TranslationCaller {

    TranslationResponseHandler(final ChatFragment owner, TranslationService translationService) {
        super(translationService);
        m_owner = owner;
    }

    @Override
    public void onTranslated(final TextMessage response, String sourcePLID, String targetPLID, final String translatedText) {
        // The base class handles the result first, before the message is changed here.
        super.onTranslated(response, sourcePLID, targetPLID, translatedText);
        // A null text means no translation arrived; the message then gets the localized
        // no-translation notice in a holder not tagged with targetPLID.
        if (translatedText != null)
            response.setTranslation(new TextHolder(targetPLID).setText(translatedText));
        else
            response.setTranslation(new TextHolder("").setText(ChatFragment.getAppContext().getString(R.string.msg_no_translation)));
        // The refresh is posted to the list instead of run here, so the adapter update happens on
        // the list's thread.
        m_owner.chatList.postDelayed(new TranslationPostRunnable(this, response), 10L);
    }

    final ChatFragment m_owner;

}
