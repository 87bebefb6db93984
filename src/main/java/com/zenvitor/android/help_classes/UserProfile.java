/*
 * Holds one user's editable profile and converts it to and from the session objects reached
 * through AuthorizeBase and a JSON string. loadFromSession copies values in from the session user,
 * the public settings and the central profile. saveToSession writes back only values that differ,
 * checking lists position by position and replacing a whole list at the first mismatch. toJson
 * writes each non-null field under its own name, and fromJson reads back whichever keys are
 * present; the entries' own toJson and fromJson handle the lists. Setting a language list
 * renumbers its entries through setSort, so each entry's position becomes its sort value.
 */
package com.zenvitor.android.help_classes;

import android.text.TextUtils;

import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.model.Gender;
import com.zenvitor.android.servers.messages.JsonUtils;
import com.zenvitor.android.servers.messages.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
	private String userId;
	private String firstName;
	private String lastName;
	private Gender gender;
	private String about;
    /**
     * An Integer so toJson can leave it out when unset; loadFromSession fills it only when the
     * session's wallpaper path is empty.
     */
    private Integer wallpaperId;
    private String wallpaperPath;
	private String birthDate;
	private String nationality;
	private String location;
	private String stateOfProvince;
	private String city;
	private String school;
	private String interests;
	private String occupation;
	private String company;
	private java.util.List<HelpEntry> learnLang;
	private List<PlaceInfo> connections;
	private java.util.List<HelpEntry> speakLanguages;
	private String avatar;
	private List<ImageItem> avatars;
	/**
	 * version and privateVersion have no setters; only loadFromSession and fromJson assign them,
	 * and toJson always writes both.
	 */
	private int version;
	private int privateVersion;
    /**
     * Used only by fromJson, which then fills in the fields whose keys are present.
     */
    private UserProfile() {}

	public UserProfile(AuthorizeBase authorize) {
		loadFromSession(authorize);
	}

	/**
	 * The profile must not be null. A field that is null here is left out of the output, and
	 * version and privateVersion are always written. If a JSONException occurs, the stack trace is
	 * printed and the keys put so far are returned.
	 */
	public static String toJson(UserProfile userProfile) {
		JSONObject jsonObject = new JSONObject();
		try {
			if (userProfile.getUserId() != null)
				jsonObject.put("userId", userProfile.getUserId());
			if (userProfile.getFirstName() != null)
				jsonObject.put("firstName", userProfile.getFirstName());
			if (userProfile.getLastName() != null)
				jsonObject.put("lastName", userProfile.getLastName());
			if (userProfile.getGender() != null)
				jsonObject.put("gender", userProfile.getGender().toString());
			if (userProfile.getAbout() != null)
				jsonObject.put("about", userProfile.getAbout());
			if (userProfile.getWallpaperId() != null)
				jsonObject.put("wallpaperId", userProfile.getWallpaperId());
			if (userProfile.getWallpaperPath() != null)
				jsonObject.put("wallpaperPath", userProfile.getWallpaperPath());
			if (userProfile.getBirthDate() != null)
				jsonObject.put("birthDate", userProfile.getBirthDate());
			if (userProfile.getNationality() != null)
				jsonObject.put("nationality", userProfile.getNationality());
			if (userProfile.getLocation() != null)
				jsonObject.put("location", userProfile.getLocation());
			if (userProfile.getStateOfProvince() != null)
				jsonObject.put("stateOfProvince", userProfile.getStateOfProvince());
			if (userProfile.getCity() != null)
				jsonObject.put("city", userProfile.getCity());
			if (userProfile.getSchool() != null)
				jsonObject.put("school", userProfile.getSchool());
			if (userProfile.getInterests() != null)
				jsonObject.put("interests", userProfile.getInterests());
			if (userProfile.getOccupation() != null)
				jsonObject.put("occupation", userProfile.getOccupation());
			if (userProfile.getCompany() != null)
				jsonObject.put("company", userProfile.getCompany());
			if (userProfile.getLearnLang() != null)
				jsonObject.put("learnLang", languagesToJson(userProfile.getLearnLang()));
			if (userProfile.getConnections() != null)
				jsonObject.put("connections", connectionsToJson(userProfile.getConnections()));
			if (userProfile.getSpeakLanguages() != null)
				jsonObject.put("speakLanguages", languagesToJson(userProfile.getSpeakLanguages()));
			if (userProfile.getAvatar() != null)
				jsonObject.put("avatar", userProfile.getAvatar());
			if (userProfile.getAvatars() != null)
				jsonObject.put("avatars", avatarsToJson(userProfile.getAvatars()));
			jsonObject.put("version", userProfile.getVersion());
			jsonObject.put("privateVersion", userProfile.getPrivateVersion());
			// A non-empty speakLanguages list is serialized again with the same per-entry toJson,
			// and JSONObject.put replaces the array written under that key above.
			if (userProfile.getSpeakLanguages() != null && userProfile.getSpeakLanguages().size() > 0) {
				JSONArray jsonArr = new JSONArray();
				for (HelpEntry p : userProfile.getSpeakLanguages()) {
					jsonArr.put(p.toJson());
				}
				jsonObject.put("speakLanguages", jsonArr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	// Adds the avatar to the profile's avatars if missing; with no avatar given, falls back to the first one.
	private String ensureAvatar(com.zenvitor.android.servers.central.UserProfile profile, String avatar) {
		List<ImageItem> avatars = profile.getAvatars();
		boolean bAvatarsModified = false;
		// Example: avatar "b" with avatars [a] is not found by the exact-string compareTo check,
		// so the list becomes [a, b], setAvatars is called and "b" is returned.
		if (!TextUtils.isEmpty(avatar)) {
			if (avatars.size() == 0) {
				avatars.add(new ImageItem(avatar, 0, 0, 0));
				bAvatarsModified = true;
			} else {
				boolean bfound = false;
				for (ImageItem imgItem : avatars) {
					if (imgItem.getUrl().compareTo(avatar) == 0) {
						bfound = true;
						break;
					}
				}
				if (!bfound) {
					avatars.add(new ImageItem(avatar, 0, 0, 0));
					bAvatarsModified = true;
				}
			}
		} else {
			// An empty avatar with an empty list returns the passed value unchanged.
			if (avatars.size() > 0) {
				String url = avatars.get(0).getUrl();
				if (!TextUtils.isEmpty(url))
					avatar = url;
			}
		}
		if (bAvatarsModified)
			profile.setAvatars(avatars);
		return avatar;
	}

	/**
	 * getJSONObject throws JSONException for any element that is not an object, which stops
	 * fromJson's parsing at that point; parseAvatars and parseLanguages behave the same way.
	 */
	private static List<PlaceInfo> parseConnections(JSONArray jsonArr) throws JSONException {
		List<PlaceInfo> connections = new ArrayList<PlaceInfo>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject conJSON = jsonArr.getJSONObject(i);
			PlaceInfo connection = PlaceInfo.fromJson(conJSON);
			connections.add(connection);
		}
		return connections;
	}

	private static List<ImageItem> parseAvatars(JSONArray jsonArr) throws JSONException {
		List<ImageItem> avatars = new ArrayList<ImageItem>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject avaJSON = jsonArr.getJSONObject(i);
			ImageItem connection = ImageItem.fromJson(avaJSON);
			avatars.add(connection);
		}
		return avatars;
	}

	private static List<HelpEntry> parseLanguages(JSONArray jsonArr) throws JSONException {
		List<HelpEntry> languages = new ArrayList<HelpEntry>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject avaJSON = jsonArr.getJSONObject(i);
			HelpEntry elanguage = HelpEntry.fromJson(avaJSON);
			languages.add(elanguage);
		}
		return languages;
	}

	/**
	 * Serializes each entry with its own toJson, in list order; avatarsToJson and
	 * connectionsToJson do the same for their lists.
	 */
	private static JSONArray languagesToJson(List<HelpEntry> helpEntry) throws JSONException {
		JSONArray jrr = new JSONArray();
		for (HelpEntry s : helpEntry) {
			jrr.put(s.toJson());
		}
		return jrr;
	}

	private static JSONArray avatarsToJson(List<ImageItem> imageItems) throws JSONException {
		JSONArray jrr = new JSONArray();
		for (ImageItem s : imageItems) {
			jrr.put(s.toJson());
		}
		return jrr;
	}

	private static JSONArray connectionsToJson(List<PlaceInfo> conList) throws JSONException {
		JSONArray jrr = new JSONArray();
		for (PlaceInfo obj : conList) {
			jrr.put(obj.toJson());
		}
		return jrr;
	}

	/**
	 * Puts the entries in a new list, so the source list's order is left alone. The entry objects
	 * are shared, though, so setLearnLang and setSpeakLanguages later overwrite their sort values
	 * in both lists.
	 */
	private List<HelpEntry> sortedCopy(List<HelpEntry> source) {
		List<HelpEntry> listCopy = new ArrayList<HelpEntry>(source);
		Collections.sort(listCopy, HelpEntry.BY_SORT);
		return listCopy;
	}

	/**
	 * Returns null if str is not valid JSON. A JSONException after construction returns a partly
	 * filled profile instead. Absent keys leave fields null and versions 0, and gender is read as
	 * an int code through Gender.fromCode.
	 */
	public static UserProfile fromJson(String str) {
		UserProfile userProfile = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			userProfile = new UserProfile();
			if (jsonObject.has("userId"))
				userProfile.setUserId(jsonObject.optString("userId"));
			if (jsonObject.has("firstName"))
				userProfile.setFirstName(jsonObject.optString("firstName"));
			if (jsonObject.has("lastName"))
				userProfile.setLastName(jsonObject.optString("lastName"));
			if (jsonObject.has("gender"))
				userProfile.setGender(Gender.fromCode(jsonObject.optInt("gender")));
			if (jsonObject.has("about"))
				userProfile.setAbout(jsonObject.optString("about"));
			if (jsonObject.has("wallpaperId"))
				userProfile.setWallpaperId(jsonObject.optInt("wallpaperId"));
			if (jsonObject.has("wallpaperPath"))
                userProfile.setWallpaperPath(jsonObject.optString("wallpaperPath"));
            if (jsonObject.has("birthDate"))
				userProfile.setBirthDate(jsonObject.optString("birthDate"));
			if (jsonObject.has("nationality"))
				userProfile.setNationality(jsonObject.optString("nationality"));
			if (jsonObject.has("location"))
				userProfile.setLocation(jsonObject.optString("location"));
            if (jsonObject.has("stateOfProvince"))
                userProfile.setStateOfProvince(jsonObject.optString("stateOfProvince"));
            if (jsonObject.has("city"))
                userProfile.setCity(jsonObject.optString("city"));
            if (jsonObject.has("school"))
				userProfile.setSchool(jsonObject.optString("school"));
			if (jsonObject.has("interests"))
				userProfile.setInterests(jsonObject.optString("interests"));
			if (jsonObject.has("occupation"))
				userProfile.setOccupation(jsonObject.optString("occupation"));
			if (jsonObject.has("company"))
				userProfile.setCompany(jsonObject.optString("company"));
			if (jsonObject.has("learnLang")) {
				userProfile.setLearnLang(parseLanguages(jsonObject.optJSONArray("learnLang")));
			}
			if (jsonObject.has("connections")) {
				userProfile.setConnections(parseConnections(jsonObject.optJSONArray("connections")));
			}
			if (jsonObject.has("speakLanguages"))
				userProfile.setSpeakLanguages(parseLanguages(jsonObject.optJSONArray("speakLanguages")));
			if (jsonObject.has("avatar"))
				userProfile.setAvatar(jsonObject.optString("avatar"));
			if (jsonObject.has("avatars"))
				userProfile.setAvatars(parseAvatars(jsonObject.optJSONArray("avatars")));
			if (jsonObject.has("version"))
				userProfile.version = jsonObject.optInt("version");
			if (jsonObject.has("privateVersion"))
				userProfile.privateVersion = jsonObject.optInt("privateVersion");
			// speakLanguages is parsed a second time, through JsonUtils.parseList with a
			// LanguageFactory, and setSpeakLanguages keeps this second result.
			if (jsonObject.has("speakLanguages"))
				userProfile.setSpeakLanguages(JsonUtils.parseList(jsonObject.optJSONArray("speakLanguages"), new LanguageFactory()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userProfile;
	}

	public int getVersion() {
		return version;
	}

	public void setWallpaperId(int value) {
        wallpaperId = value;
    }

	/**
	 * Field sources pair with the targets saveToSession writes to: firstName from getEmail,
	 * lastName from getPassword, userId from getName, birthDate from getLogin and avatar from
	 * getSecret. Text fields come from the central profile and nationality and languages from the
	 * public settings. The avatars are copied into a new list, so edits here reach the session
	 * list only through saveToSession.
	 */
	public void loadFromSession(AuthorizeBase authorize) {
		version = authorize.getUser().getVersion();
		privateVersion = authorize.getUser().getPrivateVersion();
		UserPublicSettings langs = authorize.getPublicProfile();
		com.zenvitor.android.servers.central.UserProfile up = authorize.getUserProfile();
		setFirstName(authorize.getEmail());
		setLastName(authorize.getPassword());
		setGender(Gender.fromCode(authorize.getGender()));
		setUserId(authorize.getName());
		setAbout(up.getAbout());
		// A non-empty session path wins and wallpaperId stays null. Otherwise the path becomes ""
		// and the id is taken from the session.
		if (StringUtils.isEmpty(up.getWallpaperPath())) {
			setWallpaperPath("");
			setWallpaperId(up.getWallpaperId());
		} else
			setWallpaperPath(up.getWallpaperPath());
		setBirthDate(authorize.getLogin());
		setNationality(langs.getNationality());
		setLocation(up.getCurrentLocation());
        setStateOfProvince(up.getStateOfProvince());
        setCity(up.getCity());
		// Each language list is copied and ordered by HelpEntry.BY_SORT, then renumbered by its
		// setter, so three entries end up with sort 0, 1 and 2 in that order.
		setLearnLang(sortedCopy(langs.getLearningLanguages()));
		setSchool(up.getSchool());
		setInterests(up.getInterests());
		setOccupation(up.getOccupation());
		setCompany(up.getCompany());
		setConnections(up.getConnections());
		setSpeakLanguages(sortedCopy(langs.getNativeLanguages()));
		setAvatar(authorize.getSecret());
		setAvatars(new ArrayList<ImageItem>(up.getAvatars()));
	}

	public void setGender(Gender gender) {
		this.gender = gender;
		
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The list itself is stored, not copied, and each entry's sort is overwritten with its index;
	 * a null list throws.
	 */
	public void setLearnLang(List<HelpEntry> learnLang) {
		for (int i = 0; i < learnLang.size(); ++i)
			learnLang.get(i).setSort(i);
		this.learnLang = learnLang;
	}

	public int getPrivateVersion() {
		return privateVersion;
	}

	/**
	 * Every session getter compared here is dereferenced with equals, and this profile's lists are
	 * read with size, so all of them must be non-null. A value that matches leaves its session
	 * setter uncalled.
	 */
	public void saveToSession(AuthorizeBase authorize) {
		UserPublicSettings langs = authorize.getPublicProfile();
		com.zenvitor.android.servers.central.UserProfile up = authorize.getUserProfile();
		// A non-empty path updates only the session path. An empty one writes the id and clears
		// the session path, so exactly one of the two describes the wallpaper.
		if (!StringUtils.isEmpty(getWallpaperPath())) {
			if (!up.getWallpaperPath().equals(getWallpaperPath()))
				up.setWallpaperPath(getWallpaperPath());
		} else {
			if (up.getWallpaperId() != getWallpaperId())
				up.setWallpaperId(getWallpaperId());
			if (!up.getWallpaperPath().equals(""))
				up.setWallpaperPath("");
		}
		if (!authorize.getEmail().equals(getFirstName()))
			authorize.setEmail(getFirstName());
		if (!authorize.getPassword().equals(getLastName()))
			authorize.setPassword(getLastName());
		if (!up.getAbout().equals(getAbout()))
			up.setAbout(getAbout());
		if (!langs.getNationality().equals(getNationality()))
			langs.setNationality(getNationality());
		if (!up.getCurrentLocation().equals(getLocation()))
			up.setCurrentLocation(getLocation());
        if (!up.getStateOfProvince().equals(getStateOfProvince()))
            up.setStateOfProvince(getStateOfProvince());
        if (!up.getCity().equals(getCity()))
            up.setCity(getCity());
        if (!up.getSchool().equals(getSchool()))
			up.setSchool(getSchool());
		if (!up.getInterests().equals(getInterests()))
			up.setInterests(getInterests());
		if (!up.getOccupation().equals(getOccupation()))
			up.setOccupation(getOccupation());
		if (!up.getCompany().equals(getCompany()))
			up.setCompany(getCompany());
		{
			// Connections are compared by description and then location at each index. A size
			// change, such as 2 against 3, replaces the session list with this profile's own list
			// object without checking elements.
			List<PlaceInfo> conList1 = getConnections();
			List<PlaceInfo> conList2 = up.getConnections();
			if (conList1.size() == conList2.size()) {
				for (int i = 0; i < conList1.size(); ++i) {
					PlaceInfo info1 = conList1.get(i);
					PlaceInfo info2 = conList2.get(i);
					if (!info1.getDescription().equals(info2.getDescription())) {
						up.setConnections(conList1);
						break;
					}
					if (!info1.getLocation().equals(info2.getLocation())) {
						up.setConnections(conList1);
						break;
					}
				}
			} else
				up.setConnections(conList1);
		}		
		// Only year, month and day are compared, so two strings that differ only in time of day
		// cause no write. If either string fails to parse, getBirthDate is written anyway and the
		// exception is logged.
		try {
			Date curBDate = TimeUtils.parseDateTime(getBirthDate());
			Calendar curCal = Calendar.getInstance();
			curCal.setTime(curBDate);
			Date birthDate = TimeUtils.parseDateTime(authorize.getLogin());
			Calendar cal = Calendar.getInstance();
			cal.setTime(birthDate);
			if (curCal.get(Calendar.YEAR) != cal.get(Calendar.YEAR) 
					|| curCal.get(Calendar.MONTH) != cal.get(Calendar.MONTH)
					|| curCal.get(Calendar.DAY_OF_MONTH) != cal.get(Calendar.DAY_OF_MONTH)) {
				authorize.setLogin(getBirthDate());
			}
		} catch (ParseException e) {
			authorize.setLogin(getBirthDate());
			AppLog.log(e);
		}
		{
			// Both learning lists are sorted in place by descending sort value, which reorders
			// this profile's list and the session's, and are then compared by rating and locale at
			// each index.
			List<HelpEntry> langs1 = getLearnLang();
			Collections.sort(langs1, new LevelComparator(this));
			List<HelpEntry> langs2 = langs.getLearningLanguages();
			Collections.sort (langs2, new LevelOrderComparator(this));
			if (langs1.size() == langs2.size()) {
				for (int i = 0; i < langs1.size(); ++i) {
					HelpEntry leng1 = langs1.get(i);
					HelpEntry leng2 = langs2.get(i);
					if (leng1.getRating() != leng2.getRating()) {
						langs.setLearningLanguages(langs1);
						break;
					}
					if (!leng1.getLocale().equals(leng2.getLocale())) {
						langs.setLearningLanguages(langs1);
						break;
					}
				}
			} else
				langs.setLearningLanguages(langs1);
		}		
		{			
			// Native languages are sorted in place on both sides by descending rating, then
			// compared by rating and locale at each index, as above.
			List<HelpEntry> langs1 = getSpeakLanguages();
			Collections.sort(langs1, new IndexComparator(this));
			List<HelpEntry> langs2 = langs.getNativeLanguages();
			Collections.sort (langs2, new IndexOrderComparator(this));
			if (langs1.size() == langs2.size()) {
				for (int i = 0; i < langs1.size(); ++i) {
					HelpEntry leng1 = langs1.get(i);
					HelpEntry leng2 = langs2.get(i);
					if (leng1.getRating() != leng2.getRating()) {
						langs.setNativeLanguages(langs1);
						break;
					}
					if (!leng1.getLocale().equals(leng2.getLocale())) {
						langs.setNativeLanguages(langs1);
						break;
					}
				}
			} else
				langs.setNativeLanguages(langs1);
		}
		{
			// Avatar lists are compared by URL at each index, with TextUtils.equals treating two
			// nulls as equal. ensureAvatar then makes sure the session list holds this profile's
			// avatar, and its result becomes the session secret if that differs.
			List<ImageItem> imgItems = up.getAvatars();
			List<ImageItem> mImgItems = getAvatars();
			if (imgItems.size() == mImgItems.size()) {
				for (int i = 0; i < mImgItems.size(); ++i) {
					ImageItem i1 = mImgItems.get(i);
					ImageItem i2 = imgItems.get(i);
					if (!TextUtils.equals(i1.getUrl(), i2.getUrl())) {
						up.setAvatars(mImgItems);
						break;
					}
				}
			} else {
				up.setAvatars(mImgItems);
			}
			String uriAvatar = ensureAvatar(up, getAvatar());
			if (!uriAvatar.equals(authorize.getSecret()))
				authorize.setSecret(uriAvatar);
		}
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setConnections(List<PlaceInfo> connections) {
		this.connections = connections;
	}

	public String getUserId() {
		return userId;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * Stores the list itself and overwrites each entry's sort with its index, as setLearnLang
	 * does.
	 */
	public void setSpeakLanguages(List<HelpEntry> langs) {
		for (int i = 0; i < langs.size(); ++i)
			langs.get(i).setSort(i);
		speakLanguages = langs;
	}

	/**
	 * Stores the given list itself; saveToSession may later hand this same object to the central
	 * profile.
	 */
	public void setAvatars(List<ImageItem> avatars) {
		this.avatars = avatars;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public Gender getGender() {
		return gender;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

    public void setWallpaperPath(String value) {
        wallpaperPath = value;
    }

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setLocation(String location) {
		this.location = location;
	}

    public void setStateOfProvince(String stateOfProvince) {
        this.stateOfProvince = stateOfProvince;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSchool(String school) {
		this.school = school;
	}

	public void setInterests(String interests) {
		this.interests = interests;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

    public Integer getWallpaperId() {
        return wallpaperId;
    }

    public String getWallpaperPath() {
        return wallpaperPath;
    }

	public String getBirthDate() {
		return birthDate;
	}

	public String getNationality() {
		return nationality;
	}

	public String getLocation() {
		return location;
	}

    public String getStateOfProvince() {
        return stateOfProvince;
    }

    public String getCity() {
        return city;
    }

    public String getSchool() {
		return school;
	}

	public String getInterests() {
		return interests;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getCompany() {
		return company;
	}

	public List<HelpEntry> getLearnLang() {
		return learnLang;
	}

	public List<PlaceInfo> getConnections() {
		return connections;
	}

	public List<HelpEntry> getSpeakLanguages() {
		return speakLanguages;
	}

	public String getAvatar() {
		return avatar;
	}

	public List<ImageItem> getAvatars() {
		return avatars;
	}
}
