/*
 * Applies speech and translation results to a TranslateSpeakPanel. onSpeakFinished hands an audio
 * URL to the panel's sendText with a TranslationCallback, plays a local audio file, or resets the
 * speak button. onTranslatedDetailed discards results for a language pair that no longer matches
 * the panel's selection. It then writes the translated text and any transliteration, or a
 * no-translation message, into the output views, and finally hides progress and refreshes the
 * speak button. Each override calls its superclass method first.
 */
package com.zenvitor.android.controllers;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.speech.AudioResult;
import com.zenvitor.android.servers.speech.TranslationCaller;
import com.zenvitor.android.servers.speech.TranslationResult;
import com.zenvitor.android.servers.speech.TranslationService;

class TranslateUpdater extends TranslationCaller {

	final TranslateSpeakPanel controller;
	
	TranslateUpdater(TranslateSpeakPanel controller, TranslationService service) {
		super(service);
		this.controller = controller;
	}

	@Override
	public void onSpeakFinished(String language, String text, AudioResult result) {
		super.onSpeakFinished(language, text, result);

		// A URL result is passed to sendText with a TranslationCallback; if that throws, the speak
		// button is reset and the error logged.
		if (result.isUrl()){
			try {
				controller.sendText(result.url, language, text, new TranslationCallback(this));
			} catch (Exception e) {
				controller.resetSpeakButton();
				AppLog.log(e);
			}
		}
		
		// This check runs whatever the URL branch did. A file result is played, and any other
		// result, including a URL one, resets the speak button here too.
		if (result.isFile()){
			controller.playAudioFile(result.getFile());
		}else{
			controller.resetSpeakButton();
		}
	}
	
	@Override
	public void onTranslatedDetailed(String from, String to, String text, TranslationResult translation) {
		super.onTranslatedDetailed(from, to, text, translation);
		
		// Ignore results for a language pair that is no longer selected
		String sourceName = controller.sourceLanguage != null ? controller.sourceLanguage.getShortName() : "";
		String targetName = controller.targetLanguage != null ? controller.targetLanguage.getShortName() : "";
		// Both snapshot names must still match the live selection, and a null snapshot skips its
		// side. Example: a request sent from en to de, after which the user picked fr, compares de
		// with fr, so the method returns before hiding progress.
		if ((controller.sourceLanguageName != null && controller.sourceLanguageName.compareTo(sourceName) != 0) ||
			(controller.targetLanguageName != null && controller.targetLanguageName.compareTo(targetName) != 0))
			return;
		
		// Restores normal top-aligned text, which the failure branch sets to italic and centred.
		controller.outputText.setTypeface(Typeface.create(controller.outputText.getTypeface(), Typeface.NORMAL));
		controller.outputText.setGravity(Gravity.TOP);
		if (translation != null && !StringUtils.isEmpty(translation.getTranslatedText())){
			controller.recordButton.setEnabled(true);
			SpannableStringBuilder builder = new SpannableStringBuilder(translation.getTranslatedText());
			SpanUtils.applySpans(builder, SmileParser.SMILE_TAG_PATTERN, new SmileParser());
			controller.outputText.setText(builder);
			// The tag records whether the output holds a real translation: true here, false in the
			// failure branch.
			controller.outputText.setTag(true);
			// With no source selected, the result's getFileName value is looked up as a language
			// and shown in the top area, so the detected source becomes the selection.
			if (controller.sourceLanguage == null && !StringUtils.isEmpty(translation.getFileName())){
				controller.sourceLanguage = DataRepository.getLanguage(translation.getFileName());
				controller.showLanguageValue(controller.topValueLayout, controller.sourceLanguage != null ? controller.sourceLanguage.getShortName() : "", AppUtils.getContext().getString(R.string.autodetect), controller.getSourceAdapter());
			}
			
			// A transliteration gets the taller minimum height and a visible transcription field.
			// Without one, the normal height applies and the field is cleared and hidden.
			if (!StringUtils.isEmpty(translation.getTranslit())){
				int height = AppUtils.getProgramController().getResources().getDimensionPixelSize(R.dimen.translate_min_height_text_with_transcription);
				controller.outputText.setMinimumHeight(height);
				controller.outputText.setMinHeight(height);
				SpannableStringBuilder tbuilder = new SpannableStringBuilder(translation.getTranslit());
				SpanUtils.applySpans(tbuilder, SmileParser.SMILE_TAG_PATTERN, new SmileParser());
				controller.outputTranscription.setText(tbuilder);
				controller.outputTranscription.setVisibility(View.VISIBLE);
			}else{
				int height = AppUtils.getProgramController().getResources().getDimensionPixelSize(R.dimen.translate_min_height_text);
				controller.outputText.setMinimumHeight(height);
				controller.outputText.setMinHeight(height);
				controller.outputTranscription.setText("");
				controller.outputTranscription.setVisibility(View.GONE);
			}
		}else{
			// When there is no usable text, recording is disabled and the no-translation message
			// is shown in italic, centred, at normal height.
			controller.recordButton.setEnabled(false);
			controller.outputText.setTag(false);
			controller.outputText.setTypeface(controller.outputText.getTypeface(), Typeface.ITALIC);
			controller.outputText.setGravity(Gravity.CENTER_HORIZONTAL);
			controller.outputText.setText(AppUtils.getContext().getString(R.string.msg_no_translation_tire));
			int height = AppUtils.getProgramController().getResources().getDimensionPixelSize(R.dimen.translate_min_height_text);
			controller.outputText.setMinimumHeight(height);
			controller.outputText.setMinHeight(height);
			controller.outputTranscription.setText("");
			controller.outputTranscription.setVisibility(View.GONE);
			controller.outputTranscription.setText("");
			controller.outputTranscription.setVisibility(View.GONE);
		}
		
		// Runs for both outcomes but not for results dropped by the language check.
		controller.hideProgress();
		controller.updateSpeakButton();
	}

}
