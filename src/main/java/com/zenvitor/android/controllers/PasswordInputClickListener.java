/*
 * Focuses the owner's password field when the error text is tapped, so the focus-gain handling
 * hides that error again.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class PasswordInputClickListener implements View.OnClickListener {
    final PasswordInputController owner;

    PasswordInputClickListener(PasswordInputController emailInputController) {
        this.owner = emailInputController;
    }

    @Override
    public void onClick(View v) {
        owner.input.requestFocus();
    }
}
