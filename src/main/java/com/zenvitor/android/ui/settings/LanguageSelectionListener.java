/*
 * Receives results from the add-language panel. A cancel only closes the dialog. An added entry is
 * appended to the spoken-languages list, the scroll view is sent to its bottom after 50 ms, and
 * the dialog is closed.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.controllers.NativeLanguageCallback;
import com.zenvitor.android.help_classes.HelpEntry;

class LanguageSelectionListener implements NativeLanguageCallback {

    final RegisterLanguagesFragment owner;

    LanguageSelectionListener(RegisterLanguagesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        if (owner.addLanguageDialogWrapper != null)
            owner.addLanguageDialogWrapper.dismiss();
    }

    @Override
    public void onLanguageAdded(HelpEntry item) {
        owner.speakLanguagesAdapter.addLanguage(item);
        // The scroll is posted rather than run at once, so it happens after the current UI work
        // that shows the new entry.
        owner.scrollView.postDelayed(new ScrollToBottomTask(this), 50);
        if (owner.addLanguageDialogWrapper != null)
            owner.addLanguageDialogWrapper.dismiss();
    }
}
