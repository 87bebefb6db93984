package com.zenvitor.android.controllers;

import android.view.View;
import android.widget.AdapterView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.config.AppPreferences;

class TranslatePanelTargetClickListener implements AdapterView.OnItemClickListener {
	final TranslatePanel controller;

	TranslatePanelTargetClickListener(TranslatePanel controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LanguageItem target = controller.getTargetAdapter().getItem(position);
		controller.targetLanguage = target.getLanguage();
		String value = controller.targetLanguage != null ? controller.targetLanguage.getShortName() : "";
		// Saves the chosen language code as this user's language. With no language, "" is saved.
		AppPreferences.instance.getSettings().setTranslateLocaleTo(controller.userId, value);
		// The unknown text is passed as the label's alternative when the value is "".
		controller.fillValueLayout(controller.bottomValue, value, AppUtils.getContext().getString(R.string.unknown), controller.getTargetAdapter());
		if (controller.chooserDialog != null)
			controller.chooserDialog.dismiss();
		// Retranslates at once with the new pair.
		controller.translate();
	}
}
