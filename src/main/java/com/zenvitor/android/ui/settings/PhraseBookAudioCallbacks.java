/*
 * Connects the chat input of ChatGameFragment to the phrasebook audio game. Events go either to
 * the chat's syncer (mode, correct-answer fetch, answer and status messages) or to the fragment's
 * audio controller, which draws tips over the HUD panel in a dark translucent color. Status
 * messages built by the syncer return to the fragment through forwardEntry: onShown sends a
 * REJECTED end reason and onHidden a FORCE_END one. clearInput leaves the screen by reopening the
 * discover activity on the phrasebook audio section.
 */
package com.zenvitor.android.ui.settings;

import android.content.Intent;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.ChatInputCallback;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.imaging.StatusMessage;
import com.zenvitor.android.help_classes.imaging.UrlRequest;
import com.zenvitor.android.model.AppSection;
import com.zenvitor.android.model.GameEndReason;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.ui.activities.ActivityNavigationDiscover;

class PhraseBookAudioCallbacks implements ChatInputCallback{

    PhraseBookAudioCallbacks(ChatGameFragment chatgamefragment){
        fragment = chatgamefragment;
    }
    final ChatGameFragment fragment;

    @Override
    public void clearInput() {
        // The section is set through a static field, not an intent extra; then the discover
        // activity starts and this one finishes.
        ActivityNavigationDiscover.currentSection = AppSection.PHRASE_BOOK_AUDIO;
        fragment.getActivity().startActivity(new Intent(fragment.getActivity(), ActivityNavigationDiscover.class));
        fragment.getActivity().overridePendingTransition(-1, -1);
        fragment.getActivity().finish();
    }

    @Override
    public void setMode(int mode) {
        fragment.chat.getSyncer().setMode(mode);
    }

    @Override
    public void insertPhrase(Pack pack, CategoryItem item) {
        // The correct answer is fetched for the syncer's own user id.
        fragment.chat.getSyncer().fetchCorrectAnswer(fragment.chat.getSyncer().getUserId(), pack, item);
    }

    @Override
    public void insertPhraseAt(Pack pack, CategoryItem item, int index) {
        // Inserting at a position does not insert directly; it opens the game settings for that
        // pack, item and index.
        fragment.showGameSettings(pack, item, index);
    }

    @Override
    public void onInputResult(UrlRequest request) {
        // When the fragment cannot send, the request is dropped, but the info text below is still
        // hidden.
        if(fragment.canSendMessage()) {
            // The reply is added to the list first, and the ChatSession it returns is what gets
            // sent.
            ChatSession move = fragment.adapter.addReplyMessage(request, fragment.chat);
            StatusMessage result = fragment.chat.getSyncer().createAnswerMessage(request.phrase);
            // The move is sent and forwarded only if the game created an answer for this request's
            // phrase.
            if(result != null) {
                fragment.chat.sendMessageCallback(request.getTarget(), move, request.phrase);
                fragment.forwardEntry(result);
            }
        }
        // Runs after every input result, whether or not a message was sent.
        fragment.showInfoText("", View.GONE);
    }

    @Override
    public boolean canHandle(View root, View chatLine, View gridLine) {
        // The answer is whatever showPhrasebookTip returns for the current session key.
        return fragment.audioController.showPhrasebookTip(fragment.chat.getSessionKey(), fragment.hudPanel, root,
                AppUtils.getContext().getResources().getColor(R.color.lrp_dark_transparency), chatLine, gridLine);
    }

    @Override
    public void onShown() {
        fragment.forwardEntry(fragment.chat.getSyncer().createStatusMessage(GameEndReason.REJECTED));
    }

    @Override
    public boolean isHandled(View root, View chatLine, View gridLine) {
        // showOptionsTip tells nothing back and no caller reads the answer.
        fragment.audioController.showOptionsTip(fragment.chat.getSessionKey(), fragment.hudPanel, root,
                AppUtils.getContext().getResources().getColor(R.color.lrp_dark_transparency), chatLine, gridLine);
        // isHandled answers false after the options tip has been shown.
        return false;
    }

    @Override
    public void onHidden() {
        fragment.forwardEntry(fragment.chat.getSyncer().createStatusMessage(GameEndReason.FORCE_END));
    }

    @Override
    public void layoutViews(View root, View chatLine, View gridLine) {
        // Shows the record tip with the same session, panel and color as the other tips.
        fragment.audioController.showRecordTip(fragment.chat.getSessionKey(), fragment.hudPanel, root,
                AppUtils.getContext().getResources().getColor(R.color.lrp_dark_transparency), chatLine, gridLine);
    }
}
