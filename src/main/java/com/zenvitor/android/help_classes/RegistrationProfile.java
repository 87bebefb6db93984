package com.zenvitor.android.help_classes;

import android.text.TextUtils;

import com.zenvitor.android.authorize.AuthErrorDialog;
import com.zenvitor.android.model.Gender;
import com.zenvitor.android.servers.central.CentralSettings;
import com.zenvitor.android.servers.central.JUser;
import com.zenvitor.android.servers.central.UserProfile;
import com.zenvitor.android.servers.messages.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Locally held registration profile. It round-trips through a JSON string and is merged into a
 * JUser for the server.
 */
public class RegistrationProfile {

    private String email;
    /**
     * First and last name start as empty strings, not null.
     */
    private String firstName = "";
    private String lastName = "";
    private CalendarDate birthDate;
    private Gender gender;
    private String nativeLang;
    private String nationality;
    private String location;
    private String learnLang;
    private String tmpEmail;
    private JUser jUser;
    private List<HelpEntry> speakLangs;
    private String password;
    private String pass1;
    private boolean invisible;
    /**
     * Defaults to CHINA, so toJsonString writes currentLocation unless it was set to null.
     */
    private ChinaRegion currentLocation = ChinaRegion.CHINA;
    private ChinaRegion[] chosenLocations;
    private AuthErrorDialog authorization;
    private String authUID;
    private String authToken;
    private String photoPath;
    private boolean photoLoading;
    private String photoUrl;

    public RegistrationProfile() {
        speakLangs = new ArrayList<HelpEntry>();
    }

    /**
     * Null fields are left out, while photo_loading and invisible are always written. First name
     * goes under the key "name". On any exception the error is logged and the keys written so far
     * are returned.
     */
    public static String toJsonString(RegistrationProfile up) {
        JSONObject json = new JSONObject();

        try {
            if (up.getAuthToken() != null)
                json.put("authToken", up.getAuthToken());

            if (up.getAuthUID() != null)
                json.put("authUID", up.getAuthUID());

            if (up.getTmpEmail() != null)
                json.put("tmpEmail", up.getTmpEmail());

            if (up.getEmail() != null)
                json.put("email", up.getEmail());

            if (up.getPassword() != null)
                json.put("password", up.getPassword());

            if (up.getFirstName() != null)
                json.put("name", up.getFirstName());

            if (up.getLastName() != null)
                json.put("lastName", up.getLastName());

            if (up.getPass1() != null)
                json.put("pass1", up.getPass1());

            if (up.getGender() != null)
                json.put("gender", up.getGender().getCode());

            if (up.getBirthDate() != null)
                json.put("birthDate", CalendarDate.toJson(up.getBirthDate()));

            if (up.getNativeLang() != null)
                json.put("nativeLang", up.getNativeLang());

            if (up.getNationality() != null)
                json.put("nationality", up.getNationality());

            if (up.getLocation() != null)
                json.put("location", up.getLocation());

            json.put("photo_loading", up.isPhotoLoading());

            json.put("invisible", up.isInvisible());

            if (up.getLearnLang() != null)
                json.put("learnLang", up.getLearnLang());

            if (up.getCurrentLocation() != null)
                json.put("currentLocation", up.getCurrentLocation().code);

            if (up.getPhotoPath() != null)
                json.put("photo", up.getPhotoPath());

            if (up.getPhotoUrl() != null)
                json.put("photo_url", up.getPhotoUrl());

            // Null regions are skipped, so a reloaded array can be shorter than the one saved.
            if (up.getChosenLocations() != null) {
                JSONArray jLocations = new JSONArray();
                for (ChinaRegion location : up.getChosenLocations()) {
                    if (location != null)
                        jLocations.put(location.code);
                }
                json.put("choseLocation", jLocations);
            }
            // An empty list is left out. On load the constructor's empty list then stays in place.
            if (up.getSpeakLangs().size() > 0) {
                JSONArray jSpeakLangs = new JSONArray();
                for (HelpEntry item : up.getSpeakLangs())
                    jSpeakLangs.put(item.toJson());
                json.put("speakLangs", jSpeakLangs);
            }

            if (up.getJUser() != null)
                json.put("jUser", up.getJUser().toJObject());

        } catch (JSONException e) {
            AppLog.log(e);
        } catch (Exception ex) {
            AppLog.log(ex);
        }

        return json.toString();
    }

    /**
     * Returns null when the text is not a JSON object. Once the profile exists, any later error is
     * logged and the partly filled profile is returned. Keys that are absent leave the defaults in
     * place.
     */
    public static RegistrationProfile fromJsonString(String jsonString) {
        RegistrationProfile profile = null;
        try {
            JSONObject json = new JSONObject(jsonString);

            profile = new RegistrationProfile();

            if (json.has("authToken"))
                profile.setAuthToken(json.optString("authToken"));

            if (json.has("authUID"))
                profile.setAuthUID(json.optString("authUID"));

            if (json.has("tmpEmail"))
                profile.setTmpEmail(json.optString("tmpEmail"));

            if (json.has("email"))
                profile.setEmail(json.optString("email"));

            if (json.has("password"))
                profile.setPassword(json.optString("password"));

            if (json.has("pass1"))
                profile.setPass1(json.optString("pass1"));

            if (json.has("name"))
                profile.setFirstName(json.optString("name"));

            // Applied before photo_url and photo_loading, because setPhotoPath can reset both.
            if (json.has("photo"))
                profile.setPhotoPath(json.optString("photo"));

            if (json.has("photo_url"))
                profile.setPhotoUrl(json.optString("photo_url"));

            if (json.has("lastName"))
                profile.setLastName(json.optString("lastName"));

            if (json.has("gender"))
                profile.setGender(Gender.fromCode(json.optInt("gender")));



            if (json.has("birthDate")) {
                CalendarDate day = CalendarDate.fromJson(json.optString("birthDate"));
                profile.setBirthDate(day);
            }

            if (json.has("nativeLang"))
                profile.setNativeLang(json.optString("nativeLang"));

            if (json.has("nationality"))
                profile.setNationality(json.optString("nationality"));

            if (json.has("location"))
                profile.setLocation(json.optString("location"));

            if (json.has("learnLang"))
                profile.setLearnLang(json.optString("learnLang"));

            if (json.has("invisible"))
                profile.setInvisible(json.optBoolean("invisible", false));

            if (json.has("currentLocation"))
                profile.setCurrentLocation(ChinaRegion.fromCode(json.optInt("currentLocation")));

            if (json.has("photo_loading"))
                profile.setPhotoLoading(json.optBoolean("photo_loading"));

            if (json.has("choseLocation")) {
                JSONArray jLocations = json.optJSONArray("choseLocation");
                // Each code keeps its position. The value at each slot is whatever
                // ChinaRegion.fromCode returns for it.
                ChinaRegion[] chosenRegions = new ChinaRegion[jLocations.length()];
                for (int i = 0; i < jLocations.length(); i++)
                    chosenRegions[i] = ChinaRegion.fromCode(jLocations.getInt(i));
                profile.setChosenLocations(chosenRegions);
            }

            if (json.has("jUser"))
                profile.setJUser(new JUser(json.optJSONObject("jUser")));

            if (json.has("speakLangs")) {
                List<HelpEntry> speakLangs = new ArrayList<HelpEntry>();
                JSONArray jSpeakLangs = json.optJSONArray("speakLangs");
                for (int i = 0; i < jSpeakLangs.length(); i++)
                    speakLangs.add(HelpEntry.fromJson(jSpeakLangs.getJSONObject(i)));
                // setSpeakLangs renumbers the entries' sort from 1 in list order.
                profile.setSpeakLangs(speakLangs);
            }

        } catch (JSONException e) {
            AppLog.log(e);
        } catch (Exception ex) {
            AppLog.log(ex);
        }

        return profile;
    }

    /**
     * Reuses the held JUser or creates one. It decodes the four JSON sections, overwrites them
     * from this profile and writes them back at the end. After a JSONException the sections stay
     * unchanged, but name, gender and birthday already set directly on jUser keep their new
     * values.
     */
    public JUser buildJUser(int variant) {
        if (jUser == null)
            jUser = new JUser();
        try {
            UserPublicSettings publicSettings = UserPublicSettings.fromJson(jUser.getPublicSettings());
            UserProfile publicData = UserProfile.fromJson(jUser.getPublicData());
            AccountProfile privateSetting = AccountProfile.fromJson(jUser.getPrivateSettings());
            CentralSettings privateData = CentralSettings.fromJson(jUser.getPrivateData());

            // variant is handed to updateRegistrationState unchanged.
            privateSetting.updateRegistrationState(variant);
            publicData.setInvisibleMode(isInvisible() ? 1 : 0);
            privateSetting.setEmail(getEmail());

            if (getFirstName() != null)
                jUser.setFirstName(getFirstName());

            if (getLastName() != null)
                jUser.setLastName(getLastName());

            if (getGender() != null) {
                jUser.setGender(getGender().getCode());
            }

            if (getBirthDate() != null) {
                Calendar calendar = Calendar.getInstance();
                // Only year, month and day are set, so the time of day stays at the current time.
                // Calendar counts months from 0.
                calendar.set(getBirthDate().getYear(), getBirthDate().getMonth(), getBirthDate().getDay());
                Date birthDay = calendar.getTime();
                jUser.setBirthday(TimeUtils.formatDateTime(birthDay));
            }

            //Learning languages
            List<HelpEntry> lnLanguages = new ArrayList<HelpEntry>();
            if (getLearnLang() != null) {
                HelpEntry helpEntryLn = new HelpEntry();
                helpEntryLn.setLocale(getLearnLang());
                helpEntryLn.setType(HelpType.Learning);
                lnLanguages.add(helpEntryLn);
            }
            // Always replaced, with an empty list when no learning language is set.
            publicSettings.setLearningLanguages(lnLanguages);

            // Nationality also fills the current location. A set location, applied next, overrides
            // it.
            if (getNationality() != null) {
                publicSettings.setNationality(getNationality());
                publicData.setCurrentLocation(getNationality());
            }
            if (getLocation() != null)
                publicData.setCurrentLocation(getLocation());

            //Native languages
            String lang = getNativeLang();
            // The native language leads with rating 5, followed by the spoken languages. With no
            // native language none of these are touched.
            if (!TextUtils.isEmpty(lang)) {
                List<HelpEntry> languages = new ArrayList<HelpEntry>();

                HelpEntry helpEntryNativeLang = new HelpEntry();
                helpEntryNativeLang.setLocale(lang);
                helpEntryNativeLang.setRating(5);
                helpEntryNativeLang.setType(HelpType.Native);
                languages.add(helpEntryNativeLang);
                languages.addAll(getSpeakLangs());
                publicSettings.setNativeLanguages(languages);

                // The translation entry uses the native language only if it is installed,
                // otherwise the fallback language.
                if (!LanguageManager.isLanguageInstalled(lang))
                    lang = LanguageManager.getFallbackLanguage();
                //Translate languages
                HelpEntry helpEntry = new HelpEntry();
                helpEntry.setLocale(lang);
                helpEntry.setType(HelpType.Translate);
                publicSettings.addTransLanguage(helpEntry);
            }

            //Phrasebook languages
            HelpEntry helpEntry = new HelpEntry();
            helpEntry.setLocale(LanguageManager.getBestAvailableLanguage());
            helpEntry.setRating(5);
            helpEntry.setType(HelpType.Phrasebook);
            publicSettings.addPbLanguage(helpEntry);

            // A remote avatar URL wins. The local file is attached only when there is no URL.
            if (getPhotoUrl() != null)
                jUser.setAvatarUrl(getPhotoUrl());
            else if (getPhotoPath() != null) {
                File file = new File(getPhotoPath());
                jUser.setFile(file);
            }

            // The app language is cleared, and the current app language comes from the device.
            privateSetting.setAppLanguage("");
            privateSetting.setPassword(getPass1());
            privateSetting.setCurrentAppLanguage(LanguageManager.getDeviceLanguage());

            jUser.setPrivateData(privateData.toJsonString());
            jUser.setPrivateSettings(privateSetting.toJsonString());
            jUser.setPublicSettings(publicSettings.toJsonString());
            jUser.setPublicData(publicData.toJsonString());

        } catch (JSONException e) {
            AppLog.log(e);
        }

        return jUser;
    }

    public String getTmpEmail() {
        return tmpEmail;
    }

    public void setAuthorization(AuthErrorDialog authorization) {
        this.authorization = authorization;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setCurrentLocation(ChinaRegion currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setBirthDate(CalendarDate birthDate) {
        this.birthDate = birthDate;
    }

    public void setJUser(JUser jUser) {
        this.jUser = jUser;
    }

    public void setTmpEmail(String tmpEmail) {
        this.tmpEmail = tmpEmail;
    }

    /**
     * Must not be null. The entries are changed in place to sort 1..n, and the list itself is
     * kept, not copied.
     */
    public void setSpeakLangs(List<HelpEntry> speakLangs) {
        for (int i = 0; i < speakLangs.size(); i++) {
            HelpEntry item = speakLangs.get(i);
            item.setSort(i + 1);
        }
        this.speakLangs = speakLangs;
    }

    public void setPhotoLoading(boolean photoLoading) {
        this.photoLoading = photoLoading;
    }

    public void setChosenLocations(ChinaRegion[] chosenLocations) {
        this.chosenLocations = chosenLocations;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public CalendarDate getBirthDate() {
        return birthDate;
    }

    /**
     * Setting the first path, or the same path again, keeps the URL and the loading flag.
     */
    public void setPhotoPath(String photoPath) {
        // A different local photo invalidates the uploaded one
        if (this.photoPath != null && !this.photoPath.equals(photoPath)) {
            setPhotoUrl(null);
            setPhotoLoading(false);
        }
        this.photoPath = photoPath;
    }

    public Gender getGender() {
        return gender;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public boolean isPhotoLoading() {
        return photoLoading;
    }

    public void setNativeLang(String nativeLang) {
        this.nativeLang = nativeLang;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNativeLang() {
        return nativeLang;
    }

    public void setLearnLang(String learnLang) {
        this.learnLang = learnLang;
    }

    public List<HelpEntry> getSpeakLangs() {
        return speakLangs;
    }

    public void setPass1(String pass1) {
        this.pass1 = pass1;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setAuthUID(String authUID) {
        this.authUID = authUID;
    }

    public String getNationality() {
        return nationality;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getLocation() {
        return location;
    }

    public String getLearnLang() {
        return learnLang;
    }

    public JUser getJUser() {
        return jUser;
    }

    public ChinaRegion getCurrentLocation() {
        return currentLocation;
    }

    public String getPass1() {
        return pass1;
    }

    public ChinaRegion[] getChosenLocations() {
        return chosenLocations;
    }

    public AuthErrorDialog getAuthorization() {
        return authorization;
    }

    public String getAuthUID() {
        return authUID;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * True only when an auth error dialog is set and it allows a retry.
     */
    public boolean isAuthorized() {
        AuthErrorDialog auth = getAuthorization();
        return auth != null && auth.canRetry();
    }

    /**
     * Carries only the two location fields. The chosen-locations array is shared with this
     * profile.
     */
    public RegistrationProfile copy() {
        RegistrationProfile up = new RegistrationProfile();
        up.setCurrentLocation(getCurrentLocation());
        up.setChosenLocations(getChosenLocations());
        return up;
    }
}
