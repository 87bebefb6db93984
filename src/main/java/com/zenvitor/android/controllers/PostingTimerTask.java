/*
 * TimerTask that runs on the timer's background thread and moves the work to the UI thread by
 * posting ResetAndRefreshRunnable to the input field.
 */
package com.zenvitor.android.controllers;

import java.util.TimerTask;

class PostingTimerTask extends TimerTask {
    final ChatInputController owner;

    PostingTimerTask(ChatInputController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.inputField.post(new ResetAndRefreshRunnable(this));
    }
}
