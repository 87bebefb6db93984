/*
 * Forwards a click on the save button cell to ChangePasswordFragment.submitPasswordChange, which
 * checks, hashes and sends the password change.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

class ChangePasswordClickListener implements View.OnClickListener {

    final ChangePasswordFragment fragment;

    ChangePasswordClickListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitPasswordChange();
    }
}
