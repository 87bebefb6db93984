/*
 * Reacts to the media file produced after a spoken translation is sent: hides the speak progress
 * and shows the play button. It then resets the speak button if the panel is off screen. Otherwise
 * it plays the file only when the loader is in audio-translate mode and its non-empty title equals
 * the current output text.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.media.SourceType;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.MediaFile;

class TranslationCallback extends Callback{

	final TranslateUpdater owner;
	
	TranslationCallback(TranslateUpdater owner) {
		super();
		
		this.owner = owner;
	}

	@Override
	public void onEvent(MediaFile mf) {
		super.onEvent(mf);
		owner.controller.speakProgress.setVisibility(View.GONE);
		owner.controller.playButton.setVisibility(View.VISIBLE);
		
		if (!owner.controller.rootView.isShown()){
			owner.controller.resetSpeakButton();
		}else
		if (owner.controller.session.getMediaLoader().sourceType == SourceType.AUDIO_TRANSLATE){
			if (!StringUtils.isEmpty(owner.controller.session.getMediaLoader().title) && owner.controller.session.getMediaLoader().title.compareTo(owner.controller.outputText.getText().toString()) == 0){
				owner.controller.playAudioFile(mf.getFile());
			}
		}
	}

}
