/*
 * Settings entry for a game whose serialized form carries a question type and a nested game state.
 * serializeParts writes the type and writes the nested state one generation deeper. readParts
 * reads both back, defaulting to CHOICE and to empty data, and builds the state object for that
 * type through QuestionFactory. getStateStore returns the object it stored.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.data.serialization.QuestionFactory;
import com.zenvitor.android.data.serialization.Setting;
import com.zenvitor.android.settings.DateFormatHolder;
import com.zenvitor.android.settings.ItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Game extends AbstractSettings implements Identified, ItemInfo {

	protected Game() {
		super(Talent.READER.flags);
	}

	public Game(SettingsData settings) {
		super(settings);
	}

	@Override
	protected AbstractSettings createCopy() {
		Game obj = new Game();
		obj.copyFields(this);
		return obj;
	}

	@Override
	public ContentSource getDetails() {
		return ContentSource.GAME;
	}

	@Override
	protected Map<String, String> serializeParts(int gen, DisplayMode parser) {
		Map<String, String> data = super.serializeParts(gen, parser);
		QuestionType t = getValue(SettingsField.GameType);
		data.put("GameT", String.valueOf(t));
		Setting stor = getTyped(SettingsField.Game);
		data.put("Game", stor.serialize(gen + 1, parser));
		return data;
	}

	@Override
	protected void readParts(Map parts, SlotTable map) {
		super.readParts(parts, map);

		QuestionType t;
		if (parts.containsKey("GameT")) {
			// Non-numeric text throws NumberFormatException, and an out-of-range ordinal throws
			// ArrayIndexOutOfBoundsException.
			int ord = Integer.parseInt((String) parts.get("GameT"));
			t = QuestionType.values()[ord];
		}
		else
			t = QuestionType.CHOICE;
		map.setValue(SettingsField.GameType, t);
		String data = parts.containsKey("Game") ? (String)parts.get("Game") : "";
		// The state store is rebuilt from the nested text for type t, with empty text when the key
		// is absent.
		DateFormatHolder stor = QuestionFactory.create(this, data, t);
		map.setValue(SettingsField.Game, stor);
	}

	public <T extends DateFormatHolder> T getStateStore() {
		// Unchecked cast to whatever type the caller expects.
		return (T)getValue(SettingsField.Game);
	}

	private final List<Integer> ids = new ArrayList<Integer>();
	
}
