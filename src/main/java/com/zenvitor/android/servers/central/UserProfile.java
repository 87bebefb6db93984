/*
 * Observable user profile. Each field is an IntValue, StringValue or ListValue so UI code can bind
 * to the property objects, and the plain getters and setters go through the same values. Instances
 * come only from fromJson, which parses a JSON string, keeps the parsed object via setJson, fills
 * every value and attaches change callbacks from createCallback. toJsonString writes the current
 * values back into the object from getJson and serialises it. fromJson reads the two
 * StringSettings descriptions, but toJsonObject does not write them and copyFrom does not copy
 * them.
 */
package com.zenvitor.android.servers.central;

import android.text.TextUtils;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.BackgroundCatalog;
import com.zenvitor.android.help_classes.ImageItem;
import com.zenvitor.android.help_classes.PlaceInfo;
import com.zenvitor.android.observable.IntValue;
import com.zenvitor.android.observable.ListValue;
import com.zenvitor.android.observable.StringValue;
import com.zenvitor.android.observable.ValueListener;
import com.zenvitor.android.servers.messages.JsonUtils;
import com.zenvitor.android.servers.messages.StringSettings;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile extends BaseServerModel {

	/**
	 * Private, so every instance is built by fromJson.
	 */
	private UserProfile() {}

	private IntValue invisibleMode = new IntValue(0);				//режим отображения
	private ListValue<ImageItem> avatars = new ListValue<>(new ImageItem());	/** аватары **/
	private StringValue school = new StringValue("");							/** die Schule **/
	private StringValue currentLocation = new StringValue("");
	private StringValue interests = new StringValue("");						/** Interessen **/
	private StringValue occupation = new StringValue("");						/** Beruf **/
	private StringValue company = new StringValue("");							/** Die Gesselschaft **/
	private final StringValue city = new StringValue("");						/** Stadt **/
	private StringValue about = new StringValue("");								/** Beschreibung **/
	private final StringValue stateOfProvince = new StringValue("");			/** Bundesland **/
	private ListValue<PlaceInfo> connections = new ListValue<>(new PlaceInfo());/** Verbindungen **/
	/**
	 * Starts at the catalog's default id, which fromJson also uses when "wallpaperId" is missing.
	 */
	private IntValue wallpaperId = new IntValue(BackgroundCatalog.instance.defaultId);	/** Wallpaper **/
	private StringValue wallpaperPath = new StringValue("");					/** Wallpaper **/
	private StringSettings shortDesc = new StringSettings();					/** kurze Beschreibung **/
	private StringSettings longDesc = new StringSettings();						/** lange Beschreibung **/

	public void setInvisibleMode(int invisibleMode) {
		this.invisibleMode.setValue(invisibleMode);
	}

	public void setAvatars(List<ImageItem> avatars) {
		this.avatars.setValue(avatars);
	}

	public void setSchool(String school) {
		this.school.setValue(school);
	}

	public void setCurrentLocation(String currentLocation) {
		this.currentLocation.setValue(currentLocation);
	}

	public void setInterests(String interests) {
		this.interests.setValue(interests);
	}

	public void setOccupation(String occupation) {
		this.occupation.setValue(occupation);
	}

	public void setCompany(String company) {
		this.company.setValue(company);
	}

	public void setCity(String city) {
		this.city.setValue(city);
	}

	public void setAbout(String about) {
		this.about.setValue(about);
	}

	public void setStateOfProvince(String stateOfProvince) {
		this.stateOfProvince.setValue(stateOfProvince);
	}

	public void setConnections(List<PlaceInfo> connections) {
		this.connections.setValue(connections);
	}

	public void setWallpaperId(Integer wallpaperId) {
		this.wallpaperId.setValue(wallpaperId);
	}

	public void setWallpaperPath(String wallpaperPath) {
		this.wallpaperPath.setValue(wallpaperPath);
	}

	public int getInvisibleMode() {
		return invisibleMode.getValue().intValue();
	}

	public IntValue getInvisibleModeProperty() {
		return invisibleMode;
	}

	public List<ImageItem> getAvatars() {
		return avatars.getValue();
	}

	public String getSchool() {
		return school.getValue();
	}

	public ListValue<ImageItem> getAvatarsProperty() {
		return avatars;
	}

	public String getCurrentLocation() {
		return currentLocation.getValue();
	}

	public String getInterests() {
		return interests.getValue();
	}

	public String getOccupation() {
		return occupation.getValue();
	}

	public String getCompany() {
		return company.getValue();
	}

	public String getCity() {
		return city.getValue();
	}

	public String getAbout() {
		return about.getValue();
	}

	public String getStateOfProvince() {
		return stateOfProvince.getValue();
	}

	public List<PlaceInfo> getConnections() {
		return connections.getValue();
	}

	public Integer getWallpaperId() {
		return wallpaperId.getValue();
	}

	public String getWallpaperPath() {
		return wallpaperPath.getValue();
	}

	public StringValue getSchoolProperty() {
		return school;
	}

	public StringValue getCurrentLocationProperty() {
		return currentLocation;
	}

	public StringValue getInterestsProperty() {
		return interests;
	}

	public StringValue getOccupationProperty() {
		return occupation;
	}

	public StringValue getCompanyProperty() {
		return company;
	}

	public StringValue getAboutProperty() {
		return about;
	}

	public StringValue getStateOfProvinceProperty() {
		return stateOfProvince;
	}

	public StringValue getCityProperty() {
		return city;
	}

	public ListValue<PlaceInfo> getConnectionsProperty() {
		return connections;
	}

	public IntValue getWallpaperIdProperty() {
		return wallpaperId;
	}

	public StringValue getWallpaperPathProperty() {
		return wallpaperPath;
	}

	public StringSettings getShortDesc() {
		return shortDesc;
	}

	public StringSettings getLongDesc() {
		return longDesc;
	}

	/**
	 * Copies value by value through the public setters; shortDesc and longDesc are not copied, and
	 * the lists go to setValue exactly as the source's getters return them.
	 */
	public void copyFrom(UserProfile profile) {
		this.setInvisibleMode(profile.getInvisibleMode());
		this.setAvatars(profile.getAvatars());
		this.setAbout(profile.getAbout());
		this.setSchool(profile.getSchool());
		this.setInterests(profile.getInterests());
		this.setOccupation(profile.getOccupation());
		this.setCompany(profile.getCompany());
		this.setStateOfProvince(profile.getStateOfProvince());
		this.setCity(profile.getCity());
		this.setConnections(profile.getConnections());
		this.setWallpaperId(profile.getWallpaperId());
		this.setWallpaperPath(profile.getWallpaperPath());
		this.setCurrentLocation(profile.getCurrentLocation());
	}

	@Override
	protected int getType() {
		return 8;
	}

	/**
	 * Writes into the object returned by getJson. A JSONException stops the remaining puts and is
	 * logged, and the partly filled object is still returned.
	 */
	private JSONObject toJsonObject()  {
		JSONObject result = getJson();
		try {
			result.put("invisibleMode", invisibleMode.getValue());
			result.put("stateOfProvince", stateOfProvince.getValue());
			result.put("city", city.getValue());
			result.put("school", school.getValue());

			result.put("interests", interests.getValue());
			result.put("occupation", occupation.getValue());
			result.put("company", company.getValue());
			result.put("wallpaperId", wallpaperId.getValue());
			result.put("wallpaperPath", wallpaperPath.getValue());
			result.put("currentLocation", currentLocation.getValue());
			result.put("about", about.getValue());

			// An empty list writes no key, so an "avatars" key already in that object is left as
			// it was; the same holds for "connections" below.
			if (avatars.getValue().size() > 0) {
				JSONArray items = new JSONArray();
				for (ImageItem ii : avatars.getValue())
					items.put(ii.toJson());
				result.put("avatars", items);
			}

			if (connections.getValue().size() > 0) {
				JSONArray items = new JSONArray();
				for (PlaceInfo pi : connections.getValue())
					items.put(pi.toJson());
				result.put("connections", items);
			}
		} catch (JSONException err) {
			AppLog.log(err);
		}
		return result;
	}

	public String toJsonString() {
		return toJsonObject().toString();
	}
	
	/**
	 * Null or empty input returns a profile with default values and no listeners. Text that is not
	 * a JSON object is logged and gives the same result, because nothing after the parse runs.
	 */
	public static UserProfile fromJson(String json) {
		UserProfile result = new UserProfile();

		// Most string fields share one callback and wallpaperId gets a second, while
		// invisibleMode, avatars and connections each get their own from separate createCallback
		// calls.
		ValueListener changeListener = result.createCallback();
		ValueListener syncListener = result.createCallback();

		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				result.setJson(obj);

				// setValue runs before addListener, so loading the initial value does not notify
				// the callback being attached to it.
				result.invisibleMode.setValue(obj.optInt("invisibleMode", 0)).addListener(result.createCallback());
				result.stateOfProvince.setValue(obj.optString("stateOfProvince", "")).addListener(changeListener);
				result.about.setValue(obj.optString("about", "")).addListener(changeListener);
				result.city.setValue(obj.optString("city", "")).addListener(changeListener);
				result.school.setValue(obj.optString("school", "")).addListener(changeListener);

				result.interests.setValue(obj.optString("interests", "")).addListener(changeListener);
				result.occupation.setValue(obj.optString("occupation", "")).addListener(changeListener);
				result.company.setValue(obj.optString("company", "")).addListener(changeListener);

				result.currentLocation.setValue(obj.optString("currentLocation", "")).addListener(changeListener);
				// A missing "wallpaperId" falls back to the catalog default rather than 0.
				result.wallpaperId.setValue(obj.optInt("wallpaperId", BackgroundCatalog.instance.defaultId.intValue())).addListener(syncListener);
				result.wallpaperPath.setValue(obj.optString("wallpaperPath", "")).addListener(changeListener);
				// Replaces the list fields with new ListValue objects built from the parsed
				// arrays, discarding the instances created by the field initialisers.
				result.avatars = new ListValue<ImageItem>(JsonUtils.<ImageItem>parseList(obj.optJSONArray("avatars"), new UserEntryParser())).listen(result.createCallback());
				result.connections = new ListValue<PlaceInfo>(JsonUtils.<PlaceInfo>parseList(obj.optJSONArray("connections"), new ProfileEntryParser())).listen(result.createCallback());

				// The description is read as a string and parsed as its own JSON object, and any
				// failure leaves the empty StringSettings from the field initialiser. optString on
				// a nested object yields its JSON text, so both a nested object and a string
				// holding JSON parse.
				if (obj.has("shortDesc"))
					try {
						result.shortDesc = new StringSettings(new JSONObject(obj.optString("shortDesc")));
					} catch (Exception e) {
					}
				if (obj.has("longDesc"))
					try {
						result.longDesc = new StringSettings(new JSONObject(obj.optString("longDesc")));
					} catch (Exception e) {
					}
			} catch (JSONException err) {
				AppLog.log(err);
			}
		}

		return result;
	}
}
