/*
 * Handles a pick in the target-language list: stores the language, saves its short name for the
 * session, redraws the bottom value area, closes the chooser if one is open and starts translation
 * again.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.widget.AdapterView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.config.AppPreferences;

class TargetLanguageClickListener implements AdapterView.OnItemClickListener{
	
	final TranslateSpeakPanel controller;
	
	TargetLanguageClickListener(TranslateSpeakPanel controller){
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LanguageItem item = controller.getTargetAdapter().getLanguage(position);
		controller.targetLanguage = item.getLanguage();
		String tl = controller.targetLanguage != null ? controller.targetLanguage.getShortName() : "";
		// The name is saved under the session key, and an empty string is saved when the picked
		// item carries no language.
		AppPreferences.instance.getSettings().setTranslateLocaleTo(controller.session.getSessionKey(), tl);
		controller.showLanguageValue(controller.bottomValueLayout, tl, AppUtils.getContext().getString(R.string.unknown), controller.getTargetAdapter());
		if (controller.languageDialog != null)
			controller.languageDialog.dismiss();
		controller.startTranslation();
	}

}
