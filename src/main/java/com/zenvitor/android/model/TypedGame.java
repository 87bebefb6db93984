/*
 * Reader entry for a typed game: its parameter cache also holds a GameType and a settings object
 * built for that type by ModuleFactory. readParts reads the type as an ordinal, defaulting to
 * NONE, and passes the params text, or empty text, to the factory. serializeParts writes both
 * values back only while the cache is loaded. Reset sets the kind to the ordinal of the AUDIO
 * search field.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.data.serialization.ModuleFactory;
import com.zenvitor.android.data.serialization.Setting;
import com.zenvitor.android.settings.SettingsMarker;

import java.util.Map;

public class TypedGame extends BaseReaderEntry implements Identified {

	protected TypedGame() {
		
	}
	
	public TypedGame(int id, int parentId, int statusId, int progress, int kind, int dbState, String label, String title, String details, String icon, String rawDetails, String secondaryInfo, int sortOrder, String contentGuid, String extra, String extraBasic ) {
		super(id, parentId, statusId, progress, kind, dbState, label, title, details, icon, rawDetails, secondaryInfo, sortOrder, contentGuid, extra, extraBasic);
	}

	@Override
	protected Map<String, String> serializeParts(int gen, DisplayMode parser) {
		Map<String, String> parts = super.serializeParts(gen, parser);
		
		// Without loaded parameters, only the base parts are written.
		if (isEnabled()) {
			GameType t = getParam(ParamKey.Type);
			// Stored as an ordinal to match the lookup by ordinal in readParts; for example, GAME
			// is written as "1".
			parts.put("Type", String.valueOf(t.ordinal()));
			Setting s = getParam(ParamKey.Params);
			// Nested settings are written one generation deeper than this item.
			parts.put("Params", s.serialize(gen + 1, parser));
		}
		
		return parts;
	}

	@Override
	protected void readParts(Map parts, SlotTable params) {
		super.readParts(parts, params);
		
		GameType t;
		if (parts.containsKey("Type")) {
			// Non-numeric text throws NumberFormatException, and an out-of-range ordinal throws
			// ArrayIndexOutOfBoundsException.
			int ord = Integer.parseInt((String) parts.get("Type"));
			t = GameType.values()[ord];
		}
		else
			t = GameType.NONE;
		params.setValue(ParamKey.Type, t);
		String data = parts.containsKey("Params") ? (String)parts.get("Params") : "";
		SettingsMarker s = ModuleFactory.create(this, data, t);
		params.setValue(ParamKey.Params, s);
	}
	
	@SuppressWarnings("unchecked")
	public <T extends SettingsMarker> T getGameParams() {
		// Unchecked cast to the caller's SettingsMarker subtype.
		return (T)getParam(ParamKey.Params);
	}
	
	@Override
	protected void resetDefaults() {
		super.resetDefaults();
		this.setKind(SearchField.AUDIO.ordinal());
	}
}
