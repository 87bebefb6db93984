/*
 * Click handler whose only action is to call ChatInputController.hideKeyboardAndFocus.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final ChatInputController owner;

    SendClickListener(ChatInputController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.hideKeyboardAndFocus();
    }
}
