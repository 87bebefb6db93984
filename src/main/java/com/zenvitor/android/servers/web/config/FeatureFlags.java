/*
 * Exposes on/off switches stored as integers in a JSON object. Each getter reads its key once
 * through getInt with a fallback of 1, counts only the value 1 as true, and caches the answer in a
 * nullable Boolean field, where null means not yet read.
 */
package com.zenvitor.android.servers.web.config;

import com.zenvitor.android.servers.messages.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureFlags extends JsonModel {
	private Boolean enabled;
	private Boolean pbEnabled;
	private Boolean llEnabled;
	private Boolean translationEnabled;
	private Boolean speakEnabled;

	public FeatureFlags() {
	}

	public FeatureFlags(String config) throws JSONException {
		super(config);
	}

	public FeatureFlags(JSONObject jObject) {
		super(jObject);
	}

	public Boolean isSpeakEnabled() {
        if (speakEnabled == null)
            speakEnabled = getInt("EnabledSpeak", 1) == 1;
        return speakEnabled;
	}

	public Boolean isTranslationEnabled() {
        if (translationEnabled == null)
            translationEnabled = getInt("EnabledTrnsltn", 1) == 1;
        return translationEnabled;
	}

	public boolean isEnabled() {
	    if (enabled == null)
		    enabled = getInt("Enabled", 1) == 1;
		return enabled;
	}

	public boolean isPbEnabled() {
        if (pbEnabled == null)
            pbEnabled = getInt("EnabledPB", 1) == 1;
        return pbEnabled;
	}

	public boolean isLlEnabled() {
        if (llEnabled == null)
            llEnabled = getInt("EnabledLL", 1) == 1;
        return llEnabled;
	}
}
