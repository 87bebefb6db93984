/*
 * Handles the search field's keyboard action. On Done it hides the soft keyboard through the
 * input-method service, using the field's window token, and returns true to consume the action.
 * Any other action returns false, so the field's default handling still runs.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {


    final FindPalSettingsController owner;

    SearchEditorActionListener(FindPalSettingsController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager m = (InputMethodManager)
                    owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(owner.searchField.getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }
}
