/*
 * Builds the settings subclass that matches a SettingsData's content source. Null input gives
 * null, and a category above 1 throws UnsupportedOperationException.
 */
package com.zenvitor.android.model.builder;

import com.zenvitor.android.model.AbstractSettings;
import com.zenvitor.android.model.Category;
import com.zenvitor.android.model.ContentSource;
import com.zenvitor.android.model.Course;
import com.zenvitor.android.model.Game;
import com.zenvitor.android.model.Playlist;
import com.zenvitor.android.model.SettingsData;

public class PresetBuilder extends Builder<SettingsData, AbstractSettings> {

	public AbstractSettings build(SettingsData setting) {
		if (setting == null)
			return null;

		if (setting.getCategory() > 1)
			throw new UnsupportedOperationException(String.format("Preset Builder can't generate preset with more fresh protocol version (%d) then current (%d)", setting.getCategory(), 1));

		AbstractSettings prs = null;
		// The revision is used as a ContentSource ordinal, so an out-of-range value throws
		// ArrayIndexOutOfBoundsException. Any source without a case leaves the result null.
		ContentSource ct = ContentSource.values()[setting.getRevision()];
		switch (ct) {
			case CATEGORY:
				prs = new Category(setting);
				break;
			case COURSE:
				prs = new Course(setting);
				break;
			case PLAYLIST:
				prs = new Playlist(setting);
				break;
			case GAME:
				prs = new Game(setting);
				break;
		}
		return prs;
	}

}
