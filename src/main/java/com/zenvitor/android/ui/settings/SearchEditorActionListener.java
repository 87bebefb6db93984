/*
 * Editor action handler for the search field that turns the keyboard's search action into a click
 * on the search button, so both take the same path.
 */
package com.zenvitor.android.ui.settings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment searchFragment;

    SearchEditorActionListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchFragment.searchButton.performClick();
            return true;
        }
        // Other actions are left to the default handling.
        return false;
    }
}
