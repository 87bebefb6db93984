/*
 * Refreshes the chat list once a translation has been stored on a message;
 * TranslationResponseHandler posts it to the list's queue.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.TextMessage;

class TranslationPostRunnable implements Runnable{

    TranslationPostRunnable(final TranslationResponseHandler owner, final TextMessage response) {
        m_owner = owner;
        m_response = response;
    }

    @Override
    public void run() {
        // A full refresh of the data set redraws the rows that show the new translation.
        m_owner.m_owner.adapter.notifyDataSetChanged();
    }

    final TranslationResponseHandler m_owner;
    final TextMessage m_response;
}
