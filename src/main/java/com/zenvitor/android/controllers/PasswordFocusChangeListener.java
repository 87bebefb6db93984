/*
 * Handles focus changes on a PasswordInputController's field like the email listener, and also
 * shows the eye toggle only while the field has focus. Gaining focus unlocks the validator,
 * restores gray text and a black header, and hides the error. Losing focus hides the eye and
 * validates the text. A non-empty message locks the validator, whitens the text and header, and
 * shows the message.
 */
package com.zenvitor.android.controllers;

import android.text.TextUtils;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;

class PasswordFocusChangeListener implements View.OnFocusChangeListener {

    final PasswordInputController owner;

    PasswordFocusChangeListener(PasswordInputController emailInputController) {
        this.owner = emailInputController;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.eyeButton.setVisibility(View.VISIBLE);
            if (owner.validator != null)
                owner.validator.setLocked(false);
            owner.input.setHintTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_gray2));
            owner.input.setTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_gray2));
            owner.getHeader().setTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_black1));
            owner.error.setVisibility(View.GONE);
        } else {
            // Hidden before validation on every focus loss, even when the text passes.
            owner.eyeButton.setVisibility(View.GONE);
            if (owner.validator != null) {
                String error = owner.validator.validate(owner.input.getText().toString());
                if (!TextUtils.isEmpty(error)) {
                    owner.validator.setLocked(true);
                    owner.input.setHintTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_white));
                    owner.input.setTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_white));
                    owner.getHeader().setTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_white));
                    owner.error.setText(error);
                    owner.error.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
