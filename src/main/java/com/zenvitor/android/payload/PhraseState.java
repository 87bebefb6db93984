/*
 * Hash and revision pair with no setters, read from and written to JSON under keys m and r.
 * Missing keys read as an empty hash and revision 0, the same as the no-argument constructor.
 */
package com.zenvitor.android.payload;

import com.zenvitor.android.servers.messages.MapDeserializer;

import org.json.JSONException;
import org.json.JSONObject;

public class PhraseState {

	public PhraseState() {
		_hash = "";
	}
	
	public PhraseState(String hash, int revision) {
		_hash = hash;
		_revision = revision;
	}
	
	public static PhraseState fromJson(JSONObject jsonObject) {
		return new PhraseState(jsonObject.optString("m"), jsonObject.optInt("r"));
	}
	
	public String getHash() {
		return _hash;
	}
	
	public int getRevision() {
		return _revision;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("m", getHash());
		jsonObject.put("r", getRevision());
		return jsonObject;
	}
	
	public static final MapDeserializer<String, PhraseState> FACTORY = new PhraseStateFactory();
	
	private String _hash;
	private int _revision;
}
