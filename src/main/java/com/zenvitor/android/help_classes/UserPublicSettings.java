package com.zenvitor.android.help_classes;

import android.text.TextUtils;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.model.RoleType;
import com.zenvitor.android.observable.IntValue;
import com.zenvitor.android.observable.ListValue;
import com.zenvitor.android.observable.StringValue;
import com.zenvitor.android.observable.ValueListener;
import com.zenvitor.android.servers.central.BaseServerModel;
import com.zenvitor.android.servers.messages.JsonUtils;
import com.zenvitor.android.servers.messages.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * User profile stored as observable values and serialized to and from JSON. Language lists are
 * cached as sorted copies and primary entries until their setters run.
 */
public class UserPublicSettings extends BaseServerModel {

    private ListValue<HelpEntry> nativeLanguages = new ListValue<HelpEntry>(new HelpEntry());
    private ListValue<HelpEntry> learningLanguages = new ListValue<HelpEntry>(new HelpEntry());
    private ListValue<HelpEntry> pbLanguages = new ListValue<HelpEntry>(new HelpEntry());
    private ListValue<HelpEntry> transLanguages = new ListValue<HelpEntry>(new HelpEntry());
    private StringValue nationality = new StringValue("");
    private IntValue roleType = new IntValue(RoleType.NOT_VERIFIED.code);
    private int endpoint;
    private StringValue registrationDate = new StringValue("");
    private Date cachedRegistrationDate;
    /**
     * Starts at 4, the same default fromJson uses when the key is missing.
     */
    private IntValue profileType = new IntValue(4);
    private IntValue invisibleMode = new IntValue(0);
    private IntValue timeOffset = new IntValue(0);

    private JsonFlags restrictions = new JsonFlags();
    private IntValue features = new IntValue(0);

    /**
     * Lazy sorted copies; null means recompute on next access.
     */
    private List<HelpEntry> sortedLearning;
    private List<HelpEntry> sortedNative;

    private HelpEntry primaryLearning;
    private HelpEntry primaryNative;

    private UserPublicSettings() {
    }

    /**
     * Builds on the base model's JSON. Language arrays are left out when empty, and timeOffset is
     * taken from Authorizer at write time, not from the parsed field.
     */
    private JSONObject toJsonObject() {
        JSONObject json = getJson();
        try {
            json.put("nationality", nationality.getValue());
            json.put("endpoint", endpoint);
            json.put("roleType", roleType.getValue());
            json.put("registrationDate", registrationDate.getValue());
            json.put("profileType", profileType.getValue());
            json.put("timeOffset", Authorizer.getTimezoneOffsetSeconds());
            json.put("invisibleMode", invisibleMode.getValue());
            json.put("features", features.getValue());

            if (learningLanguages.getValue().size() > 0) {
                JSONArray array = new JSONArray();
                for (HelpEntry lng : learningLanguages.getValue())
                    array.put(lng.toJson());
                json.put("learningLanguages", array);
            }

            if (pbLanguages.getValue().size() > 0) {
                JSONArray array = new JSONArray();
                for (HelpEntry lng : pbLanguages.getValue())
                    array.put(lng.toJson());
                json.put("pbLanguages", array);
            }

            if (transLanguages.getValue().size() > 0) {
                JSONArray array = new JSONArray();
                for (HelpEntry lng : transLanguages.getValue())
                    array.put(lng.toJson());
                json.put("transLngs", array);
            }

            if (nativeLanguages.getValue().size() > 0) {
                JSONArray array = new JSONArray();
                for (HelpEntry lng : nativeLanguages.getValue())
                    array.put(lng.toJson());
                json.put("nativeLanguages", array);
            }

        } catch (JSONException e) {
            AppLog.log(e);
        }
        return json;
    }

    /** Создает экземпляр профиля на основе полученной json-строки*/
    public static UserPublicSettings fromJson(String s) {
        UserPublicSettings result = new UserPublicSettings();
        ValueListener listSetter = result.createCallback();
        ValueListener listChange = result.createCallback();
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject json = new JSONObject(s);
                result.setJson(json);
                // Each language list is replaced by a new holder, so holders obtained before this
                // point would not see the parsed values.
                result.learningLanguages = (new ListValue<HelpEntry>(JsonUtils.parseList(json.optJSONArray("learningLanguages"), new LearningLanguageParser()))).listen(listChange);
                result.pbLanguages = (new ListValue<HelpEntry>(JsonUtils.parseList(json.optJSONArray("pbLanguages"), new PbLanguageParser()))).listen(listChange);
                result.transLanguages = (new ListValue<HelpEntry>(JsonUtils.parseList(json.optJSONArray("transLngs"), new TransLanguageParser()))).listen(listChange);
                result.nativeLanguages = (new ListValue<HelpEntry>(JsonUtils.parseList(json.optJSONArray("nativeLanguages"), new NativeLanguageParser()))).listen(listChange);
                result.restrictions = new JsonFlags(json.optJSONObject("restrictions"));
                result.profileType.setValue(json.optInt("profileType", 4));
                result.nationality.setValue(json.optString("nationality", "")).addListener(listSetter);
                result.roleType.setValue(json.optInt("roleType", RoleType.NOT_VERIFIED.code));
                // A missing endpoint becomes -1 here, while a profile that never went through
                // parsing keeps 0.
                result.endpoint = json.optInt("endpoint", -1);
                result.registrationDate.setValue(json.optString("registrationDate", ""));
                result.timeOffset.setValue(json.optInt("timeOffset", 0));
                result.invisibleMode.setValue(json.optInt("invisibleMode", 0)).addListener(result.createCallback());
                result.features.setValue(json.optInt("features", 0));
            } catch (Exception ex) {
                AppLog.log(ex);
            }
        }
        return result;
    }

    /**
     * Sorts the given list in place and returns its first entry, or null when the list is empty.
     */
    public static HelpEntry firstSorted(List<HelpEntry> list) {
        if (list.size() == 0)
            return null;
        Collections.sort(list, HelpEntry.BY_RATING_SORT);
        return list.get(0);
    }

    @Override
    protected int getType() {
        return 2;
    }


    /**
     * Назначает тип роли пользователю
     */
    public void setRoleType(RoleType value) {
        roleType.setValue(value.code);
    }

    /**
     * Replaces the whole pb list with this single entry; it does not append.
     */
    public void addPbLanguage(HelpEntry entry) {
        List<HelpEntry> list = new ArrayList<HelpEntry>();
        list.add(entry);
        setPbLanguages(list);
    }


    /**
     * Keeps the cached Date and its string form in step.
     */
    private void setRegistrationDate(Date value) {
        cachedRegistrationDate = value;
        registrationDate.setValue(TimeUtils.formatDateTime(value));
    }

    private void setPbLanguages(List<HelpEntry> list) {
        pbLanguages.setValue(list);
    }

    private void setTransLanguages(List<HelpEntry> list) {
        transLanguages.setValue(list);
    }

    private List<HelpEntry> getPbLanguageList() {
        return pbLanguages.getValue();
    }

    /**
     * Возвращает список языков для перевода
     */
    private List<HelpEntry> getTransLanguageList() {
        return transLanguages.getValue();
    }

    /**
     * Copies through the setters, so cached sorted and primary languages are reset; endpoint,
     * timeOffset and restrictions keep their current values.
     */
    public void copyFrom(UserPublicSettings profile) {
        setLearningLanguages(profile.getLearningLanguages());
        setPbLanguages(profile.getPbLanguageList());
        setTransLanguages(profile.getTransLanguageList());
        setNationality(profile.getNationality());
        setRoleType(profile.getRoleType());
        setRegistrationDate(profile.getRegistrationDate());
        setNativeLanguages(profile.getNativeLanguages());
        setProfileType(profile.getProfileType());
        setInvisibleMode(profile.isInvisibleMode());
        setFeatures(profile.getFeatures());
    }


    /**
     * Clears the cached primary and sorted native languages so they are rebuilt from the new list.
     */
    public void setNativeLanguages(List<HelpEntry> value) {
        nativeLanguages.setValue(value);
        primaryNative = null;
        sortedNative = null;
    }

    public void setInvisibleMode(boolean value) {
        invisibleMode.setValue(value ? 1 : 0);
    }

    /**
     * True only when every bit of value is set in the profile type. For example, profile type 4
     * with value 4 gives true, and with value 6 gives false.
     */
    public boolean hasFeature(int value) {
        return (profileType.getValue() & value) == value;
    }


    /**
     * Parsed once and cached. A string that fails to parse gives Date(0), the epoch, and is not
     * parsed again.
     */
    public Date getRegistrationDate() {
        if (cachedRegistrationDate == null) {
            try {
                cachedRegistrationDate = TimeUtils.parseDateTime(registrationDate.getValue());
            } catch (ParseException e) {
                cachedRegistrationDate = new Date(0);
            }
        }
        return cachedRegistrationDate;
    }


    public void setProfileType(int value) {
        profileType.setValue(value);
    }

    /**
     * Replaces the whole trans list with this single entry.
     */
    public void addTransLanguage(HelpEntry entry) {
        List<HelpEntry> list = new ArrayList<HelpEntry>();
        list.add(entry);
        setTransLanguages(list);
    }

    public void setNationality(String value) {
        nationality.setValue(value);
    }

    /**
     * Clears the cached primary and sorted learning languages.
     */
    public void setLearningLanguages(List<HelpEntry> value) {
        learningLanguages.setValue(value);
        primaryLearning = null;
        sortedLearning = null;
    }


    public JsonFlags getRestrictions() {
        return restrictions;
    }


    public void setFeatures(int value) {
        features.setValue(value);
    }


    /**
     * Changing a list through a holder does not clear the sorted or primary caches; only the
     * setters do.
     */
    public ListValue<HelpEntry> getNativeLanguageHolder() {
        return nativeLanguages;
    }

    public ListValue<HelpEntry> getLearningLanguageHolder() {
        return learningLanguages;
    }

    public ListValue<HelpEntry> getPbLanguageHolder() {
        return pbLanguages;
    }

    public ListValue<HelpEntry> getTransLanguageHolder() {
        return transLanguages;
    }

    public StringValue getNationalityHolder() {
        return nationality;
    }

    public IntValue getInvisibleModeHolder() {
        return invisibleMode;
    }


    public List<HelpEntry> getNativeLanguages() {
        return nativeLanguages.getValue();
    }

    public List<HelpEntry> getLearningLanguages() {
        return learningLanguages.getValue();
    }

    public RoleType getRoleType() {
        return RoleType.fromCode(roleType.getValue());
    }

    public String getNationality() {
        return nationality.getValue();
    }

    public int getProfileType() {
        return profileType.getValue();
    }

    /**
     * Only the stored value 1 counts as invisible.
     */
    public boolean isInvisibleMode() {
        return invisibleMode.getValue() == 1;
    }

    public int getFeatures() {
        return features.getValue();
    }

    public int getTimeOffset() {
        return timeOffset.getValue();
    }

    public String toJsonString() {
        return toJsonObject().toString();
    }


    /**
     * Sorts a copy, so the stored list keeps its order; the copy is cached until
     * setLearningLanguages runs.
     */
    public List<HelpEntry> getSortedLearningLanguages() {
        if (sortedLearning == null) {
            sortedLearning = new ArrayList<HelpEntry>(getLearningLanguages());
            Collections.sort(sortedLearning, HelpEntry.BY_RATING_SORT);
        }
        return sortedLearning;
    }

    public List<HelpEntry> getSortedNativeLanguages() {
        if (sortedNative == null) {
            sortedNative = new ArrayList<HelpEntry>(getNativeLanguages());
            Collections.sort(sortedNative, HelpEntry.BY_RATING_SORT);
        }
        return sortedNative;
    }

    /**
     * firstSorted is given the stored list itself, so this call also reorders the stored native
     * languages by rating.
     */
    public HelpEntry getPrimaryNativeLanguage() {
        if (primaryNative == null) {
            primaryNative = firstSorted(getNativeLanguages());
        }
        return primaryNative;
    }

    public HelpEntry getPrimaryLearningLanguage() {
        if (primaryLearning == null) {
            primaryLearning = firstSorted(getLearningLanguages());
        }
        return primaryLearning;
    }

    /**
     * First entry in stored order, unsorted; null when the list is empty.
     */
    public HelpEntry getFirstPbLanguage() {
        return getPbLanguageList().size() == 0 ? null : getPbLanguageList().get(0);
    }

    public HelpEntry getFirstTransLanguage() {
        return getTransLanguageList().size() == 0 ? null : getTransLanguageList().get(0);
    }


}
