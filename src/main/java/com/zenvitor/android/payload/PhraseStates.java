/*
 * Holds one PhraseStatus per payload type, keyed by the type number, and converts the set to and
 * from a JSON object whose keys are those numbers written as strings.
 */
package com.zenvitor.android.payload;

import android.util.SparseArray;

import com.zenvitor.android.help_classes.AppLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PhraseStates {
	
	public PhraseStates(SparseArray<PhraseStatus> statuses) {
		_statuses = statuses;
	}
	
	public static PhraseStates fromJson(String jsonData) {
		SparseArray<PhraseStatus> statuses = new SparseArray<PhraseStatus>();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				JSONObject jsonStatus = jsonObject.getJSONObject(key);
				// Keys must be decimal integers. A JSONException stops parsing but keeps the
				// statuses read so far.
				statuses.put(Integer.valueOf(key), PhraseStatus.fromJson(jsonStatus));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return new PhraseStates(statuses);
	}
	
	public PhraseStatus get(int type) {
		PhraseStatus status = _statuses.get(type);
		if (status == null) {
			// Never returns null: a missing type gets a default status that is stored in the map,
			// so changes made to it show up in toJson.
			status = new PhraseStatus();
			_statuses.put(type, status);
		}
		return status;
	}
	
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		for (int i = 0; i < _statuses.size(); ++i) {
			int type = _statuses.keyAt(i);
			try {
				jsonObject.put(String.valueOf(type), _statuses.get(type).toJson());
			} catch (JSONException e) {
				AppLog.log(e);
			}
		}
		return jsonObject;
	}
	
	private final SparseArray<PhraseStatus> _statuses;
}
