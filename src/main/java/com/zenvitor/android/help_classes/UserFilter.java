/*
 * Holds user search criteria, paging values and the time of the last reload. It converts them to
 * JSON for storage and to name-value pairs for requests. Strings default to empty and gender to
 * Gender.NONE; reset restores those defaults and zeroes take and skip. matches compares only the
 * criteria. toJson and fromJson carry the criteria plus lastReload but not take or skip, so those
 * two come back as 0 after a round trip.
 */
package com.zenvitor.android.help_classes;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenvitor.android.model.Gender;

public class UserFilter {
	private String currentLocation = "";
	private String connectedPlaces = "";
	private String lastSeen = "";
	private String fluentLanguage = "";
	private String learningLanguage = "";
	private String nationality = "";
	private String ageGroup = "";
    private String text = "";
	/**
	 * Set to Gender.NONE by the reset call in the constructor.
	 */
	private Gender gender;
	/**
	 * Page size and offset; only toNameValuePairs sends them.
	 */
	private int take;
	private int skip;
    /**
     * Milliseconds since the epoch; 0 means the filter was never reloaded.
     */
    private long lastReload = 0;
	
	public UserFilter() {
		reset();
	}

	/**
	 * Two nulls are equal, a null and a non-null are not, and two non-null strings compare by
	 * exact content.
	 */
	private boolean equalStrings(String val1, String val2) {
		return ((val1 == null && val2 == null) || 
				(val1 != null && val2 != null && val1.compareTo(val2) == 0));
	}
	
	/**
	 * take, skip and lastReload are ignored, so filters that differ only in paging or reload time
	 * still match. Gender is compared by enum identity.
	 */
	public boolean matches(UserFilter filter) {
        return equalStrings(filter.getCurrentLocation(), this.getCurrentLocation()) &&
                equalStrings(filter.getConnectedPlaces(), this.getConnectedPlaces()) &&
                equalStrings(filter.getAgeGroup(), this.getAgeGroup()) &&
                equalStrings(filter.getFluentLanguage(), this.getFluentLanguage()) &&
                equalStrings(filter.getLearningLanguage(), this.getLearningLanguage()) &&
                equalStrings(filter.getLastSeen(), this.getLastSeen()) &&
				equalStrings(filter.getNationality(), this.getNationality()) &&
				equalStrings(filter.getText(), this.getText()) &&
                filter.getGender() == this.getGender();
	}
	
	/**
	 * lastReload is left as it is, so resetting the criteria does not make the filter stale.
	 */
	public void reset() {
		currentLocation = "";
		connectedPlaces = "";
		lastSeen = "";
		fluentLanguage = "";
		learningLanguage = "";
		nationality = "";
		ageGroup = "";
		gender = Gender.NONE;
		take = 0;
		skip = 0;
        text = "";
	}

	public String getConnectedPlaces() {
		return connectedPlaces;
	}

	public boolean isStale() {
		// The limit is two minutes, 120000 ms. With lastReload 0, any current clock value is past
		// that, so a filter that was never reloaded is always stale; one reloaded 90000 ms ago is
		// not.
		return System.currentTimeMillis() - lastReload >= 2 * 60 * 1000;
	}

	public void setAgeGroup(String ageGroup) {
		this.ageGroup = ageGroup;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Gender getGender() {
		return gender;
	}

	public void setTake(int take) {
		this.take = take;
	}

	public String getAgeGroup() {
		return ageGroup;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}

	public void setLastReload(long lastReload) {
		this.lastReload = lastReload;
	}

	public void setConnectedPlaces(String connectedPlaces) {
		this.connectedPlaces = connectedPlaces;
	}

	public String getFluentLanguage() {
		return fluentLanguage;
	}

	public String getCurrentLocation() {
		return currentLocation;
	}

	public void setLastSeen(String lastSeen) {
		// The last-seen criterion is not applied; the value is always cleared.
		this.lastSeen = "";
	}

	public void setFluentLanguage(String fluentLanguage) {
		this.fluentLanguage = fluentLanguage;
	}

	public String getLearningLanguage() {
		return learningLanguage;
	}

	public String getLastSeen() {
		return lastSeen;
	}

	public void setLearningLanguage(String learningLanguage) {
		this.learningLanguage = learningLanguage;
	}

	public String getNationality() {
		return nationality;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public String getText() {
		return text;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setCurrentLocation(String currentLocation) {
		this.currentLocation = currentLocation;
	}

	/**
	 * Missing keys fall back to the defaults, and malformed JSON throws JSONException to the
	 * caller. lastSeen goes through setLastSeen, so it ends up empty whatever is stored.
	 */
	public static UserFilter fromJson(String userFilterJson) throws JSONException {
		UserFilter filter = new UserFilter();
		JSONObject json = new JSONObject(userFilterJson);
		filter.setCurrentLocation(json.optString("currentLocation", ""));
		filter.setConnectedPlaces(json.optString("connectedPlaces", ""));
		filter.setAgeGroup(json.optString("ageGroup", ""));
		filter.setFluentLanguage(json.optString("fluentLanguage", ""));
		filter.setLearningLanguage(json.optString("learningLanguage", ""));
		filter.setLastSeen(json.optString("lastSeen", ""));
		filter.setNationality(json.optString("nationality", ""));
		filter.setText(json.optString("text", ""));
		// An absent gender reads as the code of Gender.NONE.
		filter.setGender(Gender.fromCode(json.optInt("gender", Gender.NONE.getCode())));
		filter.setLastReload(json.optLong("lastReload", 0));
		return filter;
	}

	/**
	 * take and skip are not written.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("currentLocation", getCurrentLocation());
		json.put("connectedPlaces", getConnectedPlaces());
		json.put("ageGroup", getAgeGroup());
		json.put("fluentLanguage", getFluentLanguage());
		json.put("learningLanguage", getLearningLanguage());
		json.put("lastSeen", getLastSeen());
		json.put("nationality", getNationality());
		json.put("text", getText());
		json.put("gender", getGender().getCode());
		json.put("lastReload", lastReload);
		return json;
	}

    public List<NameValuePair> toNameValuePairs() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Null fields are skipped, but empty strings are still sent as empty values.
        if (currentLocation != null)
            nameValuePairs.add(new BasicNameValuePair("currentLocation", currentLocation));
        if (connectedPlaces != null)
            nameValuePairs.add(new BasicNameValuePair("connectedPlaces", connectedPlaces));
        if (ageGroup != null)
        	nameValuePairs.add(new BasicNameValuePair("ageGroup", ageGroup));
        if (fluentLanguage != null)
            nameValuePairs.add(new BasicNameValuePair("fluentLanguage", fluentLanguage));
        if (learningLanguage != null)
            nameValuePairs.add(new BasicNameValuePair("learningLanguage", learningLanguage));
        if (lastSeen != null)
        	nameValuePairs.add(new BasicNameValuePair("lastSeen", lastSeen));
        if (nationality != null)
            nameValuePairs.add(new BasicNameValuePair("nationality", nationality));
        if (text != null)
            nameValuePairs.add(new BasicNameValuePair("text", text));
        if (gender != null)
            nameValuePairs.add(new BasicNameValuePair("gender", gender.getCodeString()));
        // take and skip are always sent as decimal strings; for example, take 20 and skip 40 give
        // "20" and "40".
        nameValuePairs.add(new BasicNameValuePair("take", String.valueOf(take)));
        nameValuePairs.add(new BasicNameValuePair("skip", String.valueOf(skip)));

        return nameValuePairs;
    }
}
