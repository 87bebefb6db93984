/*
 * Forwards a tap on the nationality filter row to that row's spinner, so the whole row opens its
 * dropdown.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class NationalityClickListener implements View.OnClickListener {


    final FindPalSettingsController owner;

    NationalityClickListener(FindPalSettingsController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.nationalitySpinner.performClick();
    }
}
