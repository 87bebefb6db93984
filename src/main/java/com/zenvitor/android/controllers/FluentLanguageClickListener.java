/*
 * Forwards a tap on the fluent-language filter row to that row's spinner, so tapping anywhere on
 * the row opens its dropdown.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class FluentLanguageClickListener implements View.OnClickListener {


    final FindPalSettingsController owner;

    FluentLanguageClickListener(FindPalSettingsController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.fluentLanguageSpinner.performClick();
    }
}
