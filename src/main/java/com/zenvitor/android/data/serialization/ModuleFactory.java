/*
 * Chooses the style setting for a game type: GAME builds a TitleStyle and every other type builds
 * a PlainStyle, both from the same listener and data.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.GameType;
import com.zenvitor.android.settings.SettingsMarker;
import com.zenvitor.android.settings.ValueSetter;

public class ModuleFactory {
    
    public static SettingsMarker create(ValueSetter listener, String data, GameType gametype) {
		BaseStyle style;
		switch (gametype) {
			case GAME:
				style = TitleStyle.create(listener, data);
				break;
			default:
				style = PlainStyle.create(listener, data);
				break;
		}
		return style;
	}
}
