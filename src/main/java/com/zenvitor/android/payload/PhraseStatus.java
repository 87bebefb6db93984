/*
 * Local record of a payload: the stored and current hashes, an attempt count and a revision, saved
 * as JSON under sm, cm, it and r. isChanged compares the two hashes, and isEmpty is true only when
 * both are empty.
 */
package com.zenvitor.android.payload;

import com.zenvitor.android.servers.messages.TimeUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PhraseStatus {
	
	public PhraseStatus() {
		_currentMedia = "";
		_storedMedia = "";
	}
	
	/**
	 * Argument order is stored, revision, current, then attempts.
	 */
	public PhraseStatus(String storedMedia, int revision, String currentMedia, int invalidationTimes) {
		_currentMedia = currentMedia;
		_itemsPartial = invalidationTimes;
		_storedMedia = storedMedia;
		_revision = revision;
	}
	
	public static PhraseStatus fromJson(JSONObject jsonObject) {
		// Missing keys read as empty strings and zeros, so {} gives an empty, unchanged status.
		return new PhraseStatus(jsonObject.optString("sm"), jsonObject.optInt("r"), jsonObject.optString("cm"), jsonObject.optInt("it"));
	}
	
	public static String currentDateStamp() {
		return TimeUtils.compactFormat.format(new Date());
	}
	
	public String getStored() {
		return _storedMedia;
	}
	
	public void setRevision(int revision) {
		_revision = revision;
	}
	
	public void setStored(String stored) {
		_storedMedia = stored;
	}
	
	public String getCurrent() {
		return _currentMedia;
	}
	
	public void setAttempts(int invalidatedItemsPartial) {
		_itemsPartial = invalidatedItemsPartial;
	}
	
	public void setCurrent(String current) {
		_currentMedia = current;
	}
	
	public int getRevision() {
		return _revision;
	}
	
	public int getAttempts() {
		return _itemsPartial;
	}
	
	public boolean isChanged() {
		// For example, stored a and current b counts as changed until setStored("b") is called.
		return !_currentMedia.equals(_storedMedia);
	}
	
	public boolean isEmpty() {
		return _currentMedia.isEmpty() && _storedMedia.isEmpty();
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sm", getStored());
		jsonObject.put("cm", getCurrent());
		jsonObject.put("it", getAttempts());
		jsonObject.put("r", getRevision());
		return jsonObject;
	}
	
	private String _storedMedia;
	private String _currentMedia;
	private int _itemsPartial;
	private int _revision;
}
