/*
 * Moves focus to the owner's email field when the header is tapped, which triggers
 * EmailFocusChangeListener's focus-gain handling.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class EmailHeaderClickListener implements View.OnClickListener {
    final EmailInputController owner;

    EmailHeaderClickListener(EmailInputController emailInputController) {
        this.owner = emailInputController;
    }

    @Override
    public void onClick(View v) {
        owner.input.requestFocus();
    }
}
