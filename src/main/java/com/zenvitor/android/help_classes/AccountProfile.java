/*
 * Holds the account's settings as observable values and converts them to and from JSON. fromJson
 * fills a fresh profile from a JSON string. toJsonString writes the values back into the model's
 * JSON object. copyFrom merges another profile's values into this one. updateRegistrationState,
 * which copyFrom also uses, ignores any value lower than the current one.
 */
package com.zenvitor.android.help_classes;

import android.text.TextUtils;

import com.zenvitor.android.observable.IntValue;
import com.zenvitor.android.observable.StringValue;
import com.zenvitor.android.servers.central.BaseServerModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountProfile extends BaseServerModel {
	private StringValue email = new StringValue("");
    private StringValue password = new StringValue("");
	private IntValue registrationState = new IntValue(0);
	private StringValue appLanguage = new StringValue("");
	private StringValue currentAppLanguage = new StringValue("");
	
	@Override
	protected int getType() {
		return 1;
	}

	private AccountProfile() {}

	public static AccountProfile fromJson(String json) {
		AccountProfile userProfile = new AccountProfile();
		try {
			if (!TextUtils.isEmpty(json)) {
				JSONObject j = new JSONObject(json);
				userProfile.setJson(j);
				// Listeners from createCallback are attached only to email, registrationState and
				// appLanguage, and only when the string is non-empty; password and
				// currentAppLanguage get none. A null or empty string returns a profile that keeps
				// the field defaults.
				userProfile.email.setValue(j.optString("email", "")).addListener(userProfile.createCallback());
				userProfile.registrationState.setValue(j.optInt("registrationState", 0)).addListener(userProfile.createCallback());
				userProfile.appLanguage.setValue(j.optString("appLanguage", "")).addListener(userProfile.createCallback());
                userProfile.password.setValue(j.optString("password", ""));
                userProfile.currentAppLanguage.setValue(j.optString("currentAppLanguage", ""));
			}
		} catch(Exception e) {
			AppLog.log(e);
		}
		return userProfile;
	}
	
	/**
	 * Example: with a current state of 2, a call with 1 leaves 2, while a call with 2 or 3 stores
	 * the new value.
	 */
	public void updateRegistrationState(int state) {
		if (state >= registrationState.getValue())
			registrationState.setValue(state);
	}

    /**
     * The password is not copied.
     */
    public void copyFrom(AccountProfile profile) {
        setEmail(profile.getEmail());
        updateRegistrationState(profile.getRegistrationState());
        setAppLanguage(profile.getAppLanguage());
        setCurrentAppLanguage(profile.getCurrentAppLanguage());
    }

    private JSONObject toJson() {
		// Fields are put into the object returned by getJson rather than a new one. That replaces
		// these five keys and leaves any other keys the object holds.
		JSONObject j = getJson();
		try {
			j.put("email", getEmail());
			j.put("registrationState", getRegistrationState());
			j.put("appLanguage", appLanguage.getValue());
            j.put("password", password.getValue());
            j.put("currentAppLanguage", currentAppLanguage.getValue());
		} catch (JSONException e) {
			AppLog.log(e);
		}
		return j;
	}
	
	public StringValue getCurrentAppLanguageProperty() { return currentAppLanguage; }

    public void setEmail(String email) {
		this.email.setValue(email);
	}

	public StringValue getAppLanguageProperty() {
		return appLanguage;
	}

    public void setPassword(String password) {
        this.password.setValue(password);
    }

	public String getEmail() {
		return email.getValue();
	}

	public int getRegistrationState() {
		return registrationState.getValue();
	}

	public void setAppLanguage(String appLanguage) {
		this.appLanguage.setValue(appLanguage);
	}

	public void setCurrentAppLanguage(String currentAppLanguage) {
		this.currentAppLanguage.setValue(currentAppLanguage);
	}

	public String toJsonString() {
		return toJson().toString();
	}
	
	public String getAppLanguage() {
		return appLanguage.getValue();
	}

    public String getCurrentAppLanguage() {
        return currentAppLanguage.getValue();
    }
}
