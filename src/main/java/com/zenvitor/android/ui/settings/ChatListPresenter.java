package com.zenvitor.android.ui.settings;

import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.ui.custom.LoadingState;

/**
 * Shows the chat list's loading state while the fragment is resumed: the progress line while a
 * load runs and the states panel's error view when the chat session reports state 2 (its
 * connection retries ran out). update is the panel's retry (button or countdown): it starts the
 * chat stream again, as a screen's start does, and reloads the list.
 */
class ChatListPresenter {
    final ChatListFragment owner;
    private boolean started;
    private boolean loading = true;
    private int sessionState;

    ChatListPresenter(ChatListFragment owner) {
        this.owner = owner;
    }

    void start() {
        started = true;
        render();
    }

    void stop() {
        started = false;
        if (owner.progressController != null)
            owner.progressController.hide();
    }

    /** A list of chats arrived; the flag tells whether any of them changed. */
    void setLoaded(boolean changed) {
        loading = false;
        render();
    }

    void setCount(int state) {
        sessionState = state;
        render();
    }

    void update() {
        if (!started)
            return;
        sessionState = 0;
        loading = true;
        render();
        owner.loadChats(true);
        ChatServiceFacade.startStream();
    }

    private void render() {
        if (!started || owner.statesView == null || owner.progressController == null)
            return;
        if (loading)
            owner.progressController.show();
        else
            owner.progressController.hide();
        owner.statesView.setState(sessionState == 2 ? LoadingState.ERROR : LoadingState.HIDDEN);
    }
}
