/*
 * Forwards a tap on the current-location filter row to that row's spinner, so tapping anywhere on
 * the row opens its dropdown.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class CurrentLocationClickListener implements View.OnClickListener {


    final FindPalSettingsController owner;

    CurrentLocationClickListener(FindPalSettingsController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.currentLocationSpinner.performClick();
    }
}
