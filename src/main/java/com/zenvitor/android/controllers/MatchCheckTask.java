package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.ItemBase;

/**
 * Refreshes the owner's feedback when the peer is the message's profile.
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
        // Acts only when the ids match and the owner is read-only.
        if (peer.getProfile().getId().equals(owner.message.getProfile().getId()) && owner.readOnly) {
            // The peer profile is replaced only while connected and not blocked, then the current
            // feedback type is reapplied.
            if (owner.message.isConnected() && !owner.message.getPeerProfile().isBlocked()) {
                peer.setProfile(owner.message.getPeerProfile());
                owner.setFeedbackType(owner.feedbackType);
            }
        }
    }
}
