/*
 * Opens the age-group spinner's dropdown when its filter row is tapped, by forwarding the click
 * through performClick.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class AgeGroupClickListener implements View.OnClickListener {


    final FindPalSettingsController owner;

    AgeGroupClickListener(FindPalSettingsController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.ageGroupSpinner.performClick();
    }
}
