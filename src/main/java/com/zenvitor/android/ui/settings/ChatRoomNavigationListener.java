/*
 * Handles callbacks from the phrase book panel. Dismissing it leaves the chat for the discover
 * screen on the audio phrase book section. Picking an item adds a reply message and sends it with
 * its phrase. The remaining callbacks show tips keyed by the chat session over the HUD, with the
 * dark translucent color.
 */
package com.zenvitor.android.ui.settings;

import android.content.Intent;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.PanelCallback;
import com.zenvitor.android.model.AppSection;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.imaging.UrlRequest;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.ui.activities.ActivityNavigationDiscover;

class ChatRoomNavigationListener implements PanelCallback {

    ChatRoomNavigationListener(final ChatFragment owner) {
        m_owner = owner;
    }

    @Override
    public void onDismiss() {
        // The section is set in a static field before the activity starts, so the new screen can
        // read it when it opens.
        ActivityNavigationDiscover.currentSection = AppSection.PHRASE_BOOK_AUDIO;
        m_owner.getActivity().startActivity(new Intent(m_owner.getActivity(), ActivityNavigationDiscover.class));
        // Passing -1 for both animations asks for no usual resource, which suppresses the standard
        // transition.
        m_owner.getActivity().overridePendingTransition(-1, -1);
        // The current activity is finished, so back from the discover screen does not return to
        // this chat.
        m_owner.getActivity().finish();
    }

    @Override
    public void onStateChanged(final int newTabId) {
        m_owner.setTab(newTabId);
    }

    @Override
    public void onItemSelected(final UrlRequest urlRequest) {
        if (m_owner.checkSendAllowed()) {
            // The adapter creates the reply entry first, and the session it returns is what the
            // send call carries.
            final ChatSession chatSession = m_owner.adapter.addReplyMessage(urlRequest, m_owner.chat);
            // Unlike the other inputs, this request's phrase is also passed along with the message.
            m_owner.chat.sendMessageCallback(urlRequest.getTarget(), chatSession, urlRequest.phrase);
        }
        // The info line is hidden whether or not sending was allowed.
        m_owner.showInfo("", View.GONE);
    }

    @Override
    public boolean onPrepare(final View menuView, final View itemView, final View contentView){
        // The result of showPhrasebookTip is passed straight back to the panel.
        return m_owner.backHandler.showPhrasebookTip(m_owner.chat.getSessionKey(), m_owner.hudPanel, menuView, AppUtils.getContext().getResources().getColor(R.color.lrp_dark_transparency), itemView, contentView);
    }

    /**
     * Shows the message options tip. showOptionsTip tells nothing back and no caller reads the
     * answer, so it is always false.
     */
    @Override
    public boolean onActionsShown(final View menuView, final View itemView, final View contentView){
        m_owner.backHandler.showOptionsTip(m_owner.chat.getSessionKey(), m_owner.hudPanel, menuView, AppUtils.getContext().getResources().getColor(R.color.lrp_dark_transparency), itemView, contentView);
        return false;
    }

    @Override
    public void onApply(final View menuView, final View itemView, final View contentView) {
        // Shows the record tip with the same session key, HUD, color and views as the other tips.
        m_owner.backHandler.showRecordTip(m_owner.chat.getSessionKey(), m_owner.hudPanel, menuView, AppUtils.getContext().getResources().getColor(R.color.lrp_dark_transparency), itemView, contentView);
    }

    final ChatFragment m_owner;

}
