/*
 * Handles a pick in the source-language list: stores the item's language on the panel, redraws the
 * top value area, closes the chooser dialog if one is open and starts translation again.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.widget.AdapterView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.help_classes.AppUtils;

class SourceLanguageClickListener implements AdapterView.OnItemClickListener{
	final TranslateSpeakPanel controller;
	
	SourceLanguageClickListener(TranslateSpeakPanel controller){
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LanguageItem item = controller.getSourceAdapter().getLanguage(position);
		controller.sourceLanguage = item.getLanguage();
		// A null language gives an empty short name, and the autodetect label is then passed as
		// the fallback text.
		String sl = controller.sourceLanguage != null ? controller.sourceLanguage.getShortName() : "";
		controller.showLanguageValue(controller.topValueLayout, sl, AppUtils.getContext().getString(R.string.autodetect), controller.getSourceAdapter());
		if (controller.languageDialog != null)
			controller.languageDialog.dismiss();
		controller.startTranslation();
	}
}
