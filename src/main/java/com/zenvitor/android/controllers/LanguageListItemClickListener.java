/*
 * Handles a tap in the language picker. It stores the tapped language, shows the adapter's row
 * view for it in the form field, and closes the dialog if one is open.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.widget.AdapterView;

class LanguageListItemClickListener implements AdapterView.OnItemClickListener {
    final LanguageEditorController owner;

    LanguageListItemClickListener(LanguageEditorController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        owner.selectedLanguage =  owner.getLanguageAdapter().getLanguage(i);
        owner.languageField.setCustomView(owner.getLanguageAdapter().getView(i, null, null));
        if (owner.dialog != null)
            owner.dialog.dismiss();
    }
}
