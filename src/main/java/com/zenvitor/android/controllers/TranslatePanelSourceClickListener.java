package com.zenvitor.android.controllers;

import android.view.View;
import android.widget.AdapterView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.help_classes.AppUtils;

class TranslatePanelSourceClickListener implements AdapterView.OnItemClickListener {
	final TranslatePanel controller;

	TranslatePanelSourceClickListener(TranslatePanel controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		LanguageItem source = controller.getSourceAdapter().getItem(pos);
		// An item with no language leaves sourceLanguage null, so the autodetect text is passed as
		// the label's alternative.
		controller.sourceLanguage = source.getLanguage();
		String value = controller.sourceLanguage != null ? controller.sourceLanguage.getShortName() : "";
		controller.fillValueLayout(controller.topValue, value, AppUtils.getContext().getString(R.string.autodetect), controller.getSourceAdapter());
		if (controller.chooserDialog != null)
			controller.chooserDialog.dismiss();
		// Retranslates at once with the new pair.
		controller.translate();
	}
}
