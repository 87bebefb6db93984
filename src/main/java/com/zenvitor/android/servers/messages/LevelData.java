/*
 * Writes a level's index, description and minimum into the underlying JsonModel under lvi, lvd and
 * lvmn; each setter passes on JSONException.
 */
package com.zenvitor.android.servers.messages;

import org.json.JSONException;

public class LevelData extends JsonModel {

	public LevelData() {
		super();
	}

	public void setLevelIndex(int levelIndex) throws JSONException {
		setInt("lvi", levelIndex);
	}

	public void setLevelDescription(String value) throws JSONException {
		this.setObject("lvd", value);
	}

	public void setLevelMin(int levelMin) throws JSONException {
		this.setInt("lvmn", levelMin);
	}


}
