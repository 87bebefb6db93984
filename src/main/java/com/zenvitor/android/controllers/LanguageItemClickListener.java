/*
 * Handles a tap in the language chooser list of a NativeLanguagePanel.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.widget.AdapterView;

class LanguageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final NativeLanguagePanel owner;

    LanguageItemClickListener(NativeLanguagePanel panel) {
        this.owner = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Stores the chosen language, which the Add check needs before it accepts the form.
        this.owner.selectedLanguage = this.owner.getAdapter().getLanguage(position);
        // Builds a fresh row view for that position and shows it as the value of the language row.
        this.owner.languageView.setCustomView(this.owner.getAdapter().getView(position, null, null));
        // Closing the chooser here is all that is needed; the dismiss listener then clears
        // languageDialog.
        if (this.owner.languageDialog != null)
            this.owner.languageDialog.dismiss();
    }
}
