/*
 * Runs the phrasebook search bar: it binds the field and cancel button inside a panel view and
 * sends finished queries to the owning PhrasebookInputControl. The constructor hides the panel
 * and, only in advanced mode, attaches a suggestion adapter and loads its results. Click, editor
 * and focus listeners are attached only while setPanelVisibility makes the panel visible, and they
 * are removed when it hides. The cancel button follows the text and is visible whenever the field
 * holds characters.
 */
package com.zenvitor.android.controllers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.chat.SearchController;
import com.zenvitor.android.ui.custom.ControlSearchCompleteTextView;

class SearchBoxController implements TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener, TextView.OnEditorActionListener {
    private ControlSearchCompleteTextView searchField;
    private View cancelButton;
    private SearchController suggestAdapter;
    final PhrasebookInputControl owner;
    private View panelView;

    SearchBoxController(PhrasebookInputControl owner, View panelView) {
        this.owner = owner;
        // Left null outside advanced mode; each use below sits behind the same advanced-mode
        // check.
        suggestAdapter = AppPreferences.instance.getServerSettings().isAdvancedMode() ? new SearchController(
                1) : null;
        this.panelView = panelView;
        this.panelView.setVisibility(View.GONE);
        bindViews();
        setupListeners();
    }

    private void bindViews() {
        searchField = (ControlSearchCompleteTextView) panelView
                .findViewById(R.id.txt);
        cancelButton = panelView.findViewById(R.id.imgCancel);
    }

    private void setupListeners() {
        searchField.addTextChangedListener(this);
        cancelButton.setVisibility(View.GONE);
        if (AppPreferences.instance.getServerSettings().isAdvancedMode()) {
            searchField.setAdapter(suggestAdapter.getAdapter(owner.getContext()));
            suggestAdapter.loadResults();
        }
    }

    /**
     * Showing the panel focuses the field, shows the helper's input and reveals the sub-item list;
     * hiding reverses those steps and detaches the listeners.
     */
    public void setPanelVisibility(int visibility) {
        panelView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            cancelButton.setOnClickListener(this);
            searchField.setOnEditorActionListener(this);
            searchField.setOnClickListener(this);
            searchField.setOnFocusChangeListener(this);
            searchField.requestFocus();
            owner.getHelper().show();
            owner.setSubItemsVisible(true);
        } else {
            owner.getHelper().hide();
            owner.setSubItemsVisible(false);
            cancelButton.setOnClickListener(null);
            searchField.setOnEditorActionListener(null);
            searchField.setOnClickListener(null);
            searchField.setOnFocusChangeListener(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onClick(View v) {
        // Cancel empties the field, while a tap on the field brings the input and the sub-item
        // list back.
        if (cancelButton.getId() == v.getId()) {
            searchField.setText("");
            cancelButton.setVisibility(View.GONE);
        } else if (searchField.getId() == v.getId()) {
            searchField.requestFocus();
            owner.getHelper().show();
            owner.setSubItemsVisible(true);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action with non-blank trimmed text starts a search; in advanced mode the
        // dropdown also closes and the query goes to the suggestion controller. Returning false
        // leaves the action unconsumed, so the text view's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String query = searchField.getText().toString().trim();
            if (!StringUtils.isEmpty(query)) {
                owner.search(query);
                if (AppPreferences.instance.getServerSettings()
                        .isAdvancedMode()) {
                    searchField.dismissDropDown();
                    suggestAdapter.search(query);
                }
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == searchField.getId() && hasFocus) {
            searchField.requestFocus();
            owner.getHelper().show();
            owner.setSubItemsVisible(true);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (searchField.getText().length() > 0) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }
}
