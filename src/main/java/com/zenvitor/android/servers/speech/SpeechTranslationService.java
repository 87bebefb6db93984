/*
 * Implements TranslationService on top of SpeechRequest. Synthesis first reuses stored audio for
 * the same text and language. Otherwise it asks the server with method "speak2", writes the Base64
 * MP3 from the reply to that file, and falls back to the reply's URL when no file was written.
 * Both translation methods send method "translate" with prepareText applied to the target
 * language. Each method logs exceptions and returns EMPTY or null instead of throwing.
 */
package com.zenvitor.android.servers.speech;

import android.util.Base64;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.servers.central.files.EncodedFile;
import com.zenvitor.android.servers.central.files.StreamFileWriter;
import com.zenvitor.android.servers.messages.ChatServiceFacade;

import java.io.ByteArrayInputStream;
import java.io.File;

public class SpeechTranslationService extends TranslationService {

	@Override
	public AudioResult synthesize(String speechText, String lang) {
		AudioResult result;
		// Empty text or language ends at once with EMPTY, before any file or network work.
		if (StringUtils.isEmpty(speechText) || StringUtils.isEmpty(lang))
			return AudioResult.EMPTY;
		
		try {			
			// Reuse the locally stored audio if it is already there
			EncodedFile file = new EncodedFile(speechText, lang);
			if (file.isPresent())
				result = AudioResult.fromFile(file.getFile());
			else {
				// A file at that path that EncodedFile does not report as present is deleted, so
				// the new download replaces it.
				File f = file.getFile();
				if (f.exists())
					f.delete();

				AudioResult audio_result = null;
				SpeechResponse response = new SpeechRequest(Authorizer.getPreferences().getSpeechApiKey(), "speak2")
				 .setText(speechText)
				 .setLanguage(lang)
				 .setClientType(ChatServiceFacade.getSyncState())
				 .execute();
				if (response != null) {
					String mp3_encoded = response.getMp3();
					// A missing "mp3" field reads as "", so nothing is decoded and the URL
					// fallback is used.
					if (!mp3_encoded.isEmpty()) {
						try {
							byte[] data = Base64.decode(mp3_encoded, Base64.DEFAULT);
							ByteArrayInputStream is = new ByteArrayInputStream(data);
							// The file is used only when copyStream reports success; a failed
							// decode or write leaves audio_result null.
							if (StreamFileWriter.copyStream(is, f))
								audio_result = AudioResult.fromFile(f);
						}
						catch (Exception e) {
							AppLog.log(e);
						}
					}
					// The fallback uses getUrl even when it returns "". A reply with neither mp3
					// nor url therefore gives a URL result with an empty URL, not EMPTY.
					if (audio_result == null)
						audio_result = AudioResult.fromUrl(response.getUrl());	
				}	
				// audio_result is null here only when no response came back.
				result = (audio_result != null) ? audio_result : AudioResult.EMPTY; 
			}
		}
		catch (Exception e) {
			AppLog.log(e);
			result = AudioResult.EMPTY;
		}
		
		return result;
	}
	
	@Override
	public String translate(String speechText, String lang_from, String lang_to) {
		try {
			SpeechResponse response = new SpeechRequest(Authorizer.getPreferences().getTranslateApiKey(), "translate")
			 .setText(speechText)
			 .setFrom(lang_from)
			 .setTo(prepareText(lang_to))
			 .setClientType(ChatServiceFacade.getSyncState())
			 .execute();
			// A reply without a "txt" field gives null here, the same as a failed request.
			if (response != null)
				return response.getTranslatedText();
		}
		catch (Exception e) {
			AppLog.log(e);
		}
		
		return null;
	}
	
	@Override
	public TranslationResult translateWithResult(String speechText,
			String lang_from, String lang_to) {
		TranslationResult result;
		try {
			// The SpeechResponse itself is returned as the TranslationResult, so callers read the
			// text, transliteration and file name straight from the reply.
			result = new SpeechRequest(Authorizer.getPreferences().getTranslateApiKey(), "translate")
			 .setText(speechText)
			 .setFrom(lang_from)
			 .setTo(prepareText(lang_to))
			 .setClientType(ChatServiceFacade.getSyncState())
			 .execute();
		}
		catch (Exception e) {
			result = null;
			AppLog.log(e);
		}
		
		return result;
	}
}
