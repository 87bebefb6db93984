/*
 * Reacts to focus changes on an EmailInputController's field by reading and restyling the owner's
 * package-private views directly. Gaining focus unlocks the validator, restores gray text and a
 * black header, and hides the error line. Losing focus runs the validator on the current text.
 * Only when it returns a non-empty message does it lock the validator, turn the text and header
 * white and show that message.
 */
package com.zenvitor.android.controllers;

import android.text.TextUtils;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;

class EmailFocusChangeListener implements View.OnFocusChangeListener {

    final EmailInputController owner;

    EmailFocusChangeListener(EmailInputController emailInputController) {
        this.owner = emailInputController;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (owner.validator != null)
                owner.validator.setLocked(false);
            owner.input.setHintTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_gray2));
            owner.input.setTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_gray2));
            owner.getHeader().setTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_black1));

            owner.error.setVisibility(View.GONE);
        } else {
            if (owner.validator != null) {
                String error = owner.validator.validate(owner.input.getText().toString());
                // isEmpty treats null and "" alike, so either return means valid; in that case
                // nothing is changed and the colours set on focus gain stay.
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
