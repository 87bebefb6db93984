/*
 * Models a word game entry on top of BaseReaderEntry and keeps its text settings under the Options
 * param. readParts restores them from the "Word" entry, and serializeParts writes them back under
 * that same key, so both must agree on it. The accessors read string options such as the grid and
 * the game question, with defaults when a key is absent. createRuntime builds the progress record.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.data.serialization.MultiProgressRecord;
import com.zenvitor.android.data.serialization.ProgressRecord;
import com.zenvitor.android.data.serialization.Setting;
import com.zenvitor.android.data.serialization.TextSettings;

import java.util.Map;

public class WordGame extends BaseReaderEntry {

	protected WordGame() {
	}

	public WordGame(int nId, int nKind, int nOrientation, int nLevel, int nSortID, int nDate, String sURLName, String sData2, String sData, String sData3, String sData4, String sKey, int nFeatured, String sPreviewUrl, String sAudio, String sLast_modified) {
		super(nId, nKind, nOrientation, nLevel, nSortID, nDate, sURLName, sData2, sData, sData3, sData4, sKey, nFeatured, sPreviewUrl, sAudio, sLast_modified);
	}

	/**
	 * Removes every "/" from the base extra, so "a/b/" becomes "ab".
	 */
	public String getExtras() {
		return super.getExtra().replace("/", "");
	}

	public String getExtrasBasic() {
		return getStringOr("trnscrptn", "");
	}

	/**
	 * A missing "grid" key falls back to DEFAULT's ordinal, which gives DEFAULT. Non-numeric text
	 * throws NumberFormatException, and an out-of-range number throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public GridMode getGrid() {
		return GridMode.values()[Integer.parseInt(getStringOr("grid", String.valueOf(GridMode.DEFAULT.ordinal())))];
	}

	public String getGameQuestion() {
		return getStringOr("gameQstn", "");
	}

	/**
	 * Adds the "Word" entry by serializing the Options param with kind + 1.
	 */
	@Override
	protected Map<String, String> serializeParts(int kind, DisplayMode displayMode) {
		Map<String, String> params = super.serializeParts(kind, displayMode);
		Setting st = (Setting) getParam(ParamKey.Options);
		params.put("Word", st.serialize(kind + 1, displayMode));
		return params;
	}

	/**
	 * Builds TextSettings from "Word" if present, or defaults otherwise, and stores them under
	 * Options for getTextSettings and serializeParts.
	 */
	@Override
	protected void readParts(@SuppressWarnings("rawtypes") Map params, SlotTable slots) {
		super.readParts(params, slots);
		TextSettings st;
		if (params.containsKey("Word"))
			st = TextSettings.create(this, (String) params.get("Word"));
		else
			st = TextSettings.create(this);
		slots.setValue(ParamKey.Options, st);
	}

	/**
	 * Runs after the superclass defaults so the kind is always overridden with SearchField.WORD's
	 * ordinal.
	 */
	@Override
	protected void resetDefaults() {
		super.resetDefaults();
		setKind(SearchField.WORD.ordinal());
	}

	/**
	 * Uses MultiProgressRecord when AppConfig is enabled and ProgressRecord otherwise. Both get
	 * the same progress data and the WORD stat key.
	 */
	@Override
	protected ProgressRecord createRuntime() {
		ProgressRecord progressRecord;
		if (AppConfig.isEnabled())
			progressRecord = MultiProgressRecord.create(this, getProgressData());
		else
			progressRecord = ProgressRecord.create(this, getProgressData());

		progressRecord.setStatKey(TextLimit.WORD.limit);
		return progressRecord;
	}

	public TextSettings getTextSettings() {
		return (TextSettings) getParam(ParamKey.Options);
	}
}
