/*
 * Acts as the PhraseContext that the loader sets as owner of each loaded item, so item audio
 * requests come back here. It holds one ProximityAudioPlayer for the whole run, reports the
 * loader's languageCode as the locale, and turns word requests into TrackFile lookups in
 * MediaCache.
 */
package com.zenvitor.android.phrasebook;

import com.zenvitor.android.lessons.LessonListSource;
import com.zenvitor.android.phrases.FileNode;
import com.zenvitor.android.phrases.PhraseContext;
import com.zenvitor.android.phrases.PhraseManager;
import com.zenvitor.android.media.ProximityAudioPlayer;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.TrackFile;
import com.zenvitor.android.cache.MediaCache;

class PhraseRequestHandler implements PhraseContext {
	private final ProximityAudioPlayer player;
	final PhrasebookLoader phrasebook;
	
	PhraseRequestHandler(PhrasebookLoader phrasebook) {
		this.phrasebook = phrasebook;
		this.player = new ProximityAudioPlayer();
	}

	@Override
	public PhraseManager getPhraseManager() {
		return null;
	}
	
	@Override
	public ProximityAudioPlayer getMediaLoader() {
		return player;
	}
	
	@Override
	public void addItem(String language, String word, FileNode subFolder, Callback callback) {
		TrackFile file = new TrackFile(language, word, subFolder);
		// The fallback flag is set on the file before the cache check; removeItem below builds its
		// TrackFile without it and loads instead.
		MediaCache.checkAudio(file.setFallback(true), callback);
	}
	
	@Override
	public void updatePhrase(final String requestId, final LessonListSource lessonListSource) {
	}
	
	@Override
	public void removeItem(String language, String word, FileNode subFolder, Callback callback) {
		MediaCache.loadAudio(new TrackFile(language, word, subFolder), callback);
	}
	
	@Override
	public String getLocale() {
		return phrasebook.languageCode;
	}
}
