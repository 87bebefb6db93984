/*
 * Forwards a tap on the connected-places filter row to that row's spinner, so tapping anywhere on
 * the row opens its dropdown.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class ConnectedPlacesClickListener implements View.OnClickListener {


    final FindPalSettingsController owner;

    ConnectedPlacesClickListener(FindPalSettingsController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.connectedPlacesSpinner.performClick();
    }
}
