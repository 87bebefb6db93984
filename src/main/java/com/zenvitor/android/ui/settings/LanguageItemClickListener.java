/*
 * Handles a tap in the language picker list. It looks up the tapped LanguageItem and writes its
 * short name into the profile as the learning or native language, depending on the owner's
 * pickerType. It then updates the matching panel and dismisses the picker.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvitor.android.adapters.AdapterLanguage;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.servers.web.config.ServerConfig;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {

    final RegisterLanguagesFragment owner;

    LanguageItemClickListener(RegisterLanguagesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AdapterLanguage adapter = (AdapterLanguage) adapterView.getAdapter();
        LanguageItem language = adapter.getLanguage(position);
        ServerConfig lang = language.getLanguage();
        // If pickerType is neither value, the profile and panels stay unchanged, but the dialog is
        // still dismissed below.
        if (owner.pickerType == LanguagePickerType.LANGUAGE_LEARNING) {
            owner.profile.setLearnLang(lang.getShortName());
            owner.setLearningLanguage(language);
        } else if (owner.pickerType == LanguagePickerType.LANGUAGE_NATIVE) {
            owner.profile.setNativeLang(lang.getShortName());
            owner.setNativeLanguage(language);
        }
        // Dismissing fires NativeLanguageDismissListener, which releases the shared dialog and
        // clears pickerOpen.
        if (owner.dialogWrapper != null)
            owner.dialogWrapper.dismiss();
    }
}
