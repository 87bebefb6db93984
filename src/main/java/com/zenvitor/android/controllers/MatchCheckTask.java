package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.ItemBase;

/**
 * Marks the owner's feedback read when the peer is still the owner's message.
 */
class MatchCheckTask implements Runnable {


    final ReactionFeedbackView owner;
    final ItemBase peer;

    MatchCheckTask(ReactionFeedbackView owner, ItemBase peer) {
        this.owner = owner;
        this.peer = peer;
    }

    @Override
    public void run() {
        // Acts only when the keys match and the owner is read-only.
        if (peer.getConversation().getTitle().equals(owner.message.getConversation().getTitle()) && owner.readOnly) {
            // The feedback is marked read only while it is there and unread, then the current
            // feedback type is reapplied.
            if (owner.message.hasFeedback() && !owner.message.getFeedback().isRead()) {
                peer.markRead(owner.message.getFeedback());
                owner.setFeedbackType(owner.feedbackType);
            }
        }
    }
}
