/*
 * Shows a finished translation in the TranslatePanel after the base TranslationCaller has handled
 * it. A result for a language pair that is no longer selected is dropped. A null or empty result
 * shows a centered italic "no translation" message. Otherwise the text and any transliteration are
 * shown with smile spans, and the output's minimum height depends on whether a transliteration is
 * present. If the source language is unset, it is set from the result and the source selector is
 * refilled; progress is hidden last.
 */
package com.zenvitor.android.controllers;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.speech.TranslationCaller;
import com.zenvitor.android.servers.speech.TranslationResult;
import com.zenvitor.android.servers.speech.TranslationService;

class TranslationUpdater extends TranslationCaller {
	final TranslatePanel controller;

	TranslationUpdater(TranslatePanel controller, TranslationService translatorService) {
		super(translatorService);
		this.controller = controller;
	}

	@Override
	public void onTranslatedDetailed(String codeFrom, String codeTo, String text, TranslationResult result) {
		super.onTranslatedDetailed(codeFrom, codeTo, text, result);
		// A null language gives an empty name, so a non-null stored name then never matches. For
		// example, sourceLanguageName "EN" with sourceLanguage null gives "", and the result is
		// dropped.
		String nameFrom = controller.sourceLanguage != null ? controller.sourceLanguage.getShortName() : "";
		String nameTo = controller.targetLanguage != null ? controller.targetLanguage.getShortName() : "";
		// Ignore a result whose language pair no longer matches the selected one
		if ((controller.sourceLanguageName != null && controller.sourceLanguageName.compareTo(nameFrom) != 0)
				|| (controller.targetLanguageName != null && controller.targetLanguageName.compareTo(nameTo) != 0))
			return;
		// Gravity and typeface are reset first because an earlier empty result may have left them
		// centered and italic. A dropped result returns above this point without calling
		// hideProgress.
		controller.outText.setGravity(Gravity.TOP);
		controller.outText.setTypeface(Typeface.create(controller.outText.getTypeface(), Typeface.NORMAL));
		if (result == null || StringUtils.isEmpty(result.getTranslatedText())) {
			controller.outText.setTypeface(controller.outText.getTypeface(), Typeface.ITALIC);
			controller.outText.setGravity(Gravity.CENTER_HORIZONTAL);
			controller.outText.setText(AppUtils.getContext().getString(R.string.msg_no_translation_tire));
			int minHeight = AppUtils.getProgramController().getResources().getDimensionPixelSize(R.dimen.translate_min_height_text);
			controller.outText.setMinimumHeight(minHeight);
			// Both the View minimum height and the TextView minimum height are set, so the two
			// stay in agreement.
			controller.outText.setMinHeight(minHeight);
			controller.outTranscription.setText("");
			controller.outTranscription.setVisibility(View.GONE);
		} else {
			SpannableStringBuilder sb = new SpannableStringBuilder(result.getTranslatedText());
			// Smile tags in the text receive spans from SmileParser.
			SpanUtils.applySpans(sb, SmileParser.SMILE_TAG_PATTERN, new SmileParser());
			controller.outText.setText(sb);
			// Autodetect case: only when no source language was selected and the result carries a
			// file name is the language looked up by that name. The top selector is then refilled,
			// using the autodetect label.
			if (controller.sourceLanguage == null && !StringUtils.isEmpty(result.getFileName())) {
				controller.sourceLanguage = DataRepository.getLanguage(result.getFileName());
				controller.fillValueLayout(controller.topValue, controller.sourceLanguage != null ? controller.sourceLanguage.getShortName() : "", AppUtils.getContext().getString(R.string.autodetect), controller.getSourceAdapter());
			}
			// A transliteration switches the output to the taller minimum height and shows the
			// transcription line. Without one, the normal height is used and the line is cleared
			// and removed from the layout.
			if (!StringUtils.isEmpty(result.getTranslit())) {
				int dimen = AppUtils.getProgramController().getResources().getDimensionPixelSize(R.dimen.translate_min_height_text_with_transcription);
				controller.outText.setMinimumHeight(dimen);
				controller.outText.setMinHeight(dimen);
				SpannableStringBuilder sbTrans = new SpannableStringBuilder(result.getTranslit());
				SpanUtils.applySpans(sbTrans, SmileParser.SMILE_TAG_PATTERN, new SmileParser());
				controller.outTranscription.setText(sbTrans);
				controller.outTranscription.setVisibility(View.VISIBLE);
			} else {
				int dimen = AppUtils.getProgramController().getResources().getDimensionPixelSize(R.dimen.translate_min_height_text);
				controller.outText.setMinimumHeight(dimen);
				controller.outText.setMinHeight(dimen);
				controller.outTranscription.setText("");
				controller.outTranscription.setVisibility(View.GONE);
			}
		}
		controller.hideProgress();
	}
}
