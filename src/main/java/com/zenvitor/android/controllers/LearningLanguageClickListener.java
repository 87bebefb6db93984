/*
 * Forwards a tap on the learning-language filter row to that row's spinner, so tapping anywhere on
 * the row opens its dropdown.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class LearningLanguageClickListener implements View.OnClickListener {


    final FindPalSettingsController owner;

    LearningLanguageClickListener(FindPalSettingsController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.learningLanguageSpinner.performClick();
    }
}
