/*
 * Implements PlaybackSettings by forwarding each property to the playback settings of the
 * AppSettings resolved for that property's name. select calls resolve directly, with the same
 * target class that lookup uses. copyFrom copies a source through the setters. The play mode and
 * both colors have no setter and are updated in place through the objects their getters return.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.WordOrderMode;
import com.zenvitor.android.model.OverrideSettings;
import com.zenvitor.android.settings.ColorValue;
import com.zenvitor.android.settings.PlaybackMode;
import com.zenvitor.android.settings.PlaybackSettings;

public class SlideshowWrapper extends SettingsWrapper implements PlaybackSettings {
	public SlideshowWrapper(OverrideSettings settings) {
		super(settings);
	}
	
	private PlaybackSettings select(String name) {
		// Equivalent to lookup(name), and resolved anew on each call.
		return getSettings().resolve(targetClass, name).getPlaybackSettings();
	}

	// Commands
	// ----------------------------------------------------------------------------
	
	@Override
	public PlaybackMode getPlayMode() {
		// There is no setter for the play mode; copyFrom changes the returned PlaybackMode in
		// place.
		return select("PlayMode").getPlayMode();
	}

	@Override
	public void setSlidesCount(int count) {
		select("SlidesCount").setSlidesCount(count);
	}

	@Override
	public void setWordsOrder(WordOrderMode mode) {
		select("WordsOrder").setWordsOrder(mode);
	}

	@Override
	public void copyFrom(PlaybackSettings source) {
		// The source is not checked for null, so a null source fails at this first call on it.
		// Each later line resolves its own key, so the copied values may land on different
		// resolved objects.
		getPlayMode().copyFrom(source.getPlayMode());
		setSlidesCount(source.getSlidesCount());
		setWordsOrder(source.getWordsOrder());
		setRotateMedia(source.isRotateMedia());
		setAllowSound(source.isAllowSound());
		setAllowPicSound(source.isAllowPicSound());
		setAllowVideo(source.isAllowVideo());
		setAllowPicture(source.isAllowPicture());
		// Both colors are copied in place into the ColorValue objects resolved under "BackColor"
		// and "BackMediaColor".
		getBackColor().copyFrom(source.getBackColor());
		getBackMediaColor().copyFrom(source.getBackMediaColor());
		setWordWithPicture(source.isWordWithPicture());
		setWordWithVideo(source.isWordWithVideo());
		setReduceIfLarge(source.isReduceIfLarge());
		setForceAudio(source.isForceAudio());
		setKeepVoice(source.isKeepVoice());	
	}

	@Override
	public void setRotateMedia(boolean value) {
		select("RotateMedia").setRotateMedia(value);
	}

	@Override
	public void setAllowSound(boolean value) {
		select("AllowSound").setAllowSound(value);
	}

	@Override
	public void setAllowPicSound(boolean value) {
		select("AllowPicSound").setAllowPicSound(value);
	}

	@Override
	public void setAllowVideo(boolean value) {
		select("AllowVideo").setAllowVideo(value);
	}

	@Override
	public void setAllowPicture(boolean value) {
		select("AllowPicture").setAllowPicture(value);		
	}

	@Override
	public void setWordWithPicture(boolean value) {
		select("WordWithPicture").setWordWithPicture(value);		
	}

	@Override
	public void setWordWithVideo(boolean value) {
		// The setter and isWordWithVideo both use the key "WordWithWideo", so they resolve the
		// same object.
		select("WordWithWideo").setWordWithVideo(value);		
	}

	@Override
	public void setReduceIfLarge(boolean value) {
		select("ReduceIfLarge").setReduceIfLarge(value);		
	}

	@Override
	public void setForceAudio(boolean value) {
		select("ForceAudio").setForceAudio(value);		
	}

	@Override
	public void setKeepVoice(boolean value) {
		select("KeepVoice").setKeepVoice(value);		
	}

	// Properties
	//----------------------------------------------------------------------------
	
	@Override
	public boolean isRotateMedia() {
		return select("RotateMedia").isRotateMedia();
	}

	@Override
	public boolean isAllowSound() {
		return select("AllowSound").isAllowSound();
	}

	@Override
	public int getSlidesCount() {
		// Uses the same key as setSlidesCount.
		return select("SlidesCount").getSlidesCount();
	}

	@Override
	public WordOrderMode getWordsOrder() {
		return select("WordsOrder").getWordsOrder();
	}

	@Override
	public boolean isAllowPicSound() {
		return select("AllowPicSound").isAllowPicSound();
	}

	@Override
	public boolean isAllowVideo() {
		return select("AllowVideo").isAllowVideo();
	}

	@Override
	public boolean isAllowPicture() {
		return select("AllowPicture").isAllowPicture();
	}

	@Override
	public ColorValue getBackColor() {
		return select("BackColor").getBackColor();
	}

	@Override
	public ColorValue getBackMediaColor() {
		return select("BackMediaColor").getBackMediaColor();
	}

	@Override
	public boolean isWordWithPicture() {
		return select("WordWithPicture").isWordWithPicture();
	}

	@Override
	public boolean isWordWithVideo() {
		// Matches the key used by setWordWithVideo.
		return select("WordWithWideo").isWordWithVideo();
	}

	@Override
	public boolean isReduceIfLarge() {
		return select("ReduceIfLarge").isReduceIfLarge();
	}

	@Override
	public boolean isForceAudio() {
		return select("ForceAudio").isForceAudio();
	}

	@Override
	public boolean isKeepVoice() {
		return select("KeepVoice").isKeepVoice();
	}
}
