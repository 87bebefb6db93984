/*
 * Holds the account settings as observable values and converts them to and from a JSON string.
 * fromJson parses the text and fills each IntValue or StringValue with the stored number or a
 * default. It attaches one shared listener from createCallback to most values and rebuilds the two
 * maps with a map callback. toJsonString writes the current values back under the same keys.
 * Callers read plain values through getters, change them through setters, or take the IntValue
 * itself from a ...Setting accessor to observe it; on/off flags are kept as ints where any
 * positive value means on.
 */
package com.zenvitor.android.servers.central;

import android.text.TextUtils;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.SoundPlayer;
import com.zenvitor.android.payload.PhraseState;
import com.zenvitor.android.observable.IntValue;
import com.zenvitor.android.observable.ObservableMap;
import com.zenvitor.android.observable.StringValue;
import com.zenvitor.android.observable.ValueListener;
import com.zenvitor.android.servers.messages.AccountFlags;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class CentralSettings extends BaseServerModel{
    /**
     * Language code to script string; this empty map is replaced by a watched one in fromJson.
     */
    private ObservableMap<String, String> vocabBindings = new ObservableMap<String, String>(new HashMap<String, String>());
    /**
     * Defaults to -1 both here and when fromJson finds no "selectedPhrasebook" key.
     */
    private IntValue selectedPhrasebook = new IntValue(-1);
    private IntValue scriptStyle = new IntValue(0);
    private IntValue adminChannel = new IntValue(0);
    /**
     * Flags such as this are ints: the is... getters treat any value above 0 as on, and the
     * boolean setters store 1 or 0.
     */
    private IntValue cacheRequests = new IntValue(1);
    private IntValue cacheFiles = new IntValue(1);
    private IntValue showBanners = new IntValue(0);
    private IntValue pushNotificationState = new IntValue(1);
    private IntValue emailNotificationState = new IntValue(1);
    private IntValue tipsNotificationState = new IntValue(1);
    private IntValue newsNotificationState = new IntValue(1);
    private IntValue notDisturbMode = new IntValue(0);
    private IntValue notificationSoundState = new IntValue(1);
    private IntValue invitesNotify= new IntValue(0);
    private IntValue tooltipsShow= new IntValue(0);
    /**
     * Only set in fromJson and only written out in toSettingsJson.
     */
    private StringValue newsUpdateDate = new StringValue("");
    /**
     * The default reads SoundPlayer.instance, so that instance must exist before any
     * CentralSettings is built.
     */
    private IntValue notifySoundId = new IntValue(SoundPlayer.instance.defaultId);
    /**
     * Quiet-hours bounds are minutes since midnight: the defaults are 22 * 60 = 1320 (22:00) and 7
     * * 60 = 420 (07:00).
     */
    private IntValue notDisturbDateFrom = new IntValue(notDisturbFromDefault);
    private IntValue notDisturbDateTo = new IntValue(notDisturbToDefault);
    private IntValue hideEmptyChats = new IntValue(0);
    private IntValue isReviewedByAdmin = new IntValue(0);
    private IntValue isPasswordRecentlyChanged = new IntValue(0);
    /**
     * Keyed by "pt" plus the payload type number, as built in getPayload and putPayload.
     */
    private ObservableMap<String, PhraseState> payloads = new ObservableMap<String, PhraseState>(new HashMap<String, PhraseState>());

    /**
     * Static fields are initialized when the class loads, before any instance field, so the
     * initializers above already see 1320 and 420.
     */
    private static int minutesPerHour = 60;
    private static int notDisturbFromDefault = 22 * minutesPerHour;
    private static int notDisturbToDefault = 7 * minutesPerHour;

    /**
     * Packs an hour and a minute into minutes since midnight, the unit of the quiet-hours fields:
     * combineTime(22, 30) gives 22 * 60 + 30 = 1350.
     */
    public static int combineTime(int hour, int minutes){
        return hour * minutesPerHour + minutes;
    }

    public int getNotificationSoundState() {
        return notificationSoundState.getValue();
    }

    public int getInvitesNotify() {
        return invitesNotify.getValue();
    }

    public int getTooltipsShow() {
        return tooltipsShow.getValue();
    }

    public int getSelectedPhrasebook() {
        return selectedPhrasebook.getValue();
    }

    public int getScriptStyle() {
        return scriptStyle.getValue();
    }

    public int getAdminChannel() {
        return adminChannel.getValue();
    }

    /**
     * Any positive stored value reads as true, so a stored 2 also counts as on.
     */
    public boolean isCacheRequests() {
        return cacheRequests.getValue() > 0;
    }

    public boolean isCacheFiles() {
        return cacheFiles.getValue() > 0;
    }

    public boolean isHideEmptyChats() {
        return hideEmptyChats.getValue() > 0;
    }

    public int getShowBanners() {
        return showBanners.getValue();
    }

    public Integer getNotifySoundId(){
        return notifySoundId.getValue();
    }

    public int getNotDisturbDateFrom() {
        return notDisturbDateFrom.getValue();
    }

    /**
     * Turns the stored minutes into a Calendar on today's UTC date through timeOfDay.
     */
    public Calendar getNotDisturbDateFromValue(){
        return timeOfDay(getNotDisturbDateFrom());
    }

    public Calendar getNotDisturbDateToValue(){
        return timeOfDay(getNotDisturbDateTo());
    }

    public Map<String, PhraseState> getPayloads() {
        return payloads.getMap();
    }

    public int getNotDisturbDateTo() {
        return notDisturbDateTo.getValue();
    }

    public int getReviewedByAdmin() {
        return isReviewedByAdmin.getValue();
    }

    public int getPasswordRecentlyChanged() {
        return isPasswordRecentlyChanged.getValue();
    }

    public int getEmailNotificationState() {
        return emailNotificationState.getValue();
    }

    public int getTipsNotificationState() {
        return tipsNotificationState.getValue();
    }

    public int getNewsNotificationState() {
        return newsNotificationState.getValue();
    }

    public int getPushNotificationState() {
        return pushNotificationState.getValue();
    }

    public int getNotDisturbMode(){
        return notDisturbMode.getValue();
    }

    /**
     * Private, so instances come only from fromJson, which is also where the listeners are
     * attached.
     */
    private CentralSettings(){

    }

    /**
     * Starts from the object returned by getJson (fromJson passes the parsed input to setJson) and
     * puts every known setting onto it under the same key fromJson reads.
     */
    private JSONObject toSettingsJson(){
        JSONObject jobj = getJson();
        try {
            jobj.put("selectedPhrasebook", selectedPhrasebook.getValue());
            jobj.put("scriptStyle", scriptStyle.getValue());
            jobj.put("adminChannel", adminChannel.getValue());
            jobj.put("cacheRequests", cacheRequests.getValue());
            jobj.put("cacheFiles", cacheFiles.getValue());
            jobj.put("showBanners", showBanners.getValue());
            jobj.put("pushNotificationState", pushNotificationState.getValue());
            jobj.put("emailNotificationState", emailNotificationState.getValue());
            jobj.put("tipsNotificationState", tipsNotificationState.getValue());
            jobj.put("newsNotificationState", newsNotificationState.getValue());
            jobj.put("notificationSoundState", notificationSoundState.getValue());
            jobj.put("invitesNotify", invitesNotify.getValue());
            jobj.put("notifySoundId", notifySoundId.getValue());
            jobj.put("newsUpdateDate", newsUpdateDate.getValue());
            jobj.put("tooltipsShow", tooltipsShow.getValue());
            jobj.put("notDisturbMode", notDisturbMode.getValue());
            jobj.put("notDisturbDateTo", notDisturbDateTo.getValue());
            jobj.put("notDisturbDateFrom", notDisturbDateFrom.getValue());
            jobj.put("hideEmptyChats", hideEmptyChats.getValue());
            jobj.put("isReviewedByAdmin",isReviewedByAdmin.getValue());
            jobj.put("isPasswordRecentlyChanged",isPasswordRecentlyChanged.getValue());

            // The local named payloads declared inside this block shadows the field, hence
            // this.payloads in the loop; each PhraseState is stored as its own toJson object.
            if (payloads != null){
                JSONObject payloads = new JSONObject();
                for (Map.Entry<String, PhraseState> s : this.payloads.getMap().entrySet())
                    payloads.put(s.getKey(), s.getValue().toJson());
                jobj.put("payloads", payloads );
            }
            if (vocabBindings!=null){
                // Sent as a plain object mapping each language code to its script string.
                jobj.put("vocabBindings", new JSONObject(vocabBindings.getMap()));
            }
        }catch (JSONException e){
            // A failed put is logged, and the object is still returned with the keys written
            // before the failure.
            AppLog.log(e);
        }
        return jobj;
    }

    private ObservableMap<String, String> getVocabMap(){
        return vocabBindings;
    }

    /**
     * Reads through the observable map, so a binding stored by putVocabBinding is included in the
     * next toJsonString.
     */
    public String getVocabBinding(String langCode){
        return getVocabMap().get(langCode);
    }

    public void putVocabBinding(String langCode, String script){
        getVocabMap().put(langCode, script);
    }

    /**
     * These ...Setting accessors return the live IntValue rather than its number, so callers can
     * attach their own listeners or set it directly, and toJsonString writes whatever value it
     * then holds.
     */
    public IntValue getScriptStyleSetting(){
        return scriptStyle;
    }

    public IntValue getNotificationSoundStateSetting(){
        return notificationSoundState;
    }

    public IntValue getTooltipsShowSetting(){
        return tooltipsShow;
    }

    public IntValue getNotDisturbModeSetting(){
        return notDisturbMode;
    }

    public IntValue getNotDisturbDateFromSetting(){
        return notDisturbDateFrom;
    }

    public IntValue getNotDisturbDateToSetting(){
        return notDisturbDateTo;
    }

    public IntValue getCacheRequestsSetting(){
        return cacheRequests;
    }

    public IntValue getCacheFilesSetting(){
        return cacheFiles;
    }

    public IntValue getNewsNotificationStateSetting(){
        return newsNotificationState;
    }

    public IntValue getTipsNotificationStateSetting(){
        return tipsNotificationState;
    }

    public IntValue getEmailNotificationStateSetting(){
        return emailNotificationState;
    }

    public IntValue getPushNotificationStateSetting(){
        return pushNotificationState;
    }

    public IntValue getSelectedPhrasebookSetting(){
        return selectedPhrasebook;
    }

    /**
     * Splits minutes since midnight into an hour and a minute on the current UTC date; seconds and
     * milliseconds stay those of the current time. Example: 1350 gives 1350 / 60 = 22 hours and
     * 1350 % 60 = 30 minutes, so 22:30 UTC.
     */
    public static Calendar timeOfDay(int mode){
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int hours = mode / minutesPerHour;
        int minutes = mode % minutesPerHour;
        date.set(Calendar.HOUR_OF_DAY, hours);
        date.set(Calendar.MINUTE, minutes);
        return date;
    }

    /**
     * A missing key falls back to the same default as the field initializer, except tooltipsShow,
     * which takes AccountFlags.DEFAULT_TOOLTIPS_SHOW instead of 0.
     */
    public static CentralSettings fromJson(String s_settings){
        CentralSettings settings = new CentralSettings();
        try {
            // Null or empty text skips the whole block, leaving the field defaults with no
            // listeners attached.
            if (!TextUtils.isEmpty(s_settings)){
                JSONObject jobj = new JSONObject(s_settings);
                // Keeps the parsed object so toSettingsJson can later write onto it.
                settings.setJson(jobj);
                // One listener serves all the plain values; each addListener call comes after that
                // value's setValue, so the listener is registered only once the loaded value is in
                // place.
                ValueListener listener = settings.createCallback();
                settings.selectedPhrasebook.setValue(jobj.optInt("selectedPhrasebook", -1)).addListener(listener);
                settings.scriptStyle.setValue(jobj.optInt("scriptStyle", 0)).addListener(listener);
                settings.adminChannel.setValue(jobj.optInt("adminChannel", 0)).addListener(listener);
                settings.cacheRequests.setValue(jobj.optInt("cacheRequests", 1)).addListener(listener);
                settings.cacheFiles.setValue(jobj.optInt("cacheFiles", 1)).addListener(listener);
                settings.showBanners.setValue(jobj.optInt("showBanners", 0)).addListener(listener);

                JSONObject jobVocabBindings = jobj.optJSONObject("vocabBindings");
                // Replaces the initial empty map with one built from the "vocabBindings" object
                // and watched by its own map callback.
                settings.vocabBindings = new ObservableMap<String, String>(JsonUtils.parseStringMap(jobVocabBindings)).addListener(settings.createMapCallback());

                settings.notificationSoundState.setValue(jobj.optInt("notificationSoundState", 1)).addListener(listener);
                settings.pushNotificationState.setValue(jobj.optInt("pushNotificationState", 1)).addListener(listener);
                settings.emailNotificationState.setValue(jobj.optInt("emailNotificationState", 1)).addListener(listener);
                settings.newsNotificationState.setValue(jobj.optInt("newsNotificationState", 1)).addListener(listener);
                settings.tipsNotificationState.setValue(jobj.optInt("tipsNotificationState", 1)).addListener(listener);
                settings.invitesNotify.setValue(jobj.optInt("invitesNotify", 0)).addListener(listener);
                settings.notifySoundId.setValue(jobj.optInt("notifySoundId", SoundPlayer.instance.defaultId)).addListener(listener);
                settings.newsUpdateDate.setValue(jobj.optString("newsUpdateDate", ""));
                settings.notDisturbDateFrom.setValue(jobj.optInt("notDisturbDateFrom", notDisturbFromDefault));
                settings.notDisturbDateTo.setValue(jobj.optInt("notDisturbDateTo", notDisturbToDefault));
                settings.tooltipsShow.setValue(jobj.optInt("tooltipsShow", AccountFlags.DEFAULT_TOOLTIPS_SHOW)).addListener(listener);
                settings.notDisturbMode.setValue(jobj.optInt("notDisturbMode", 0)).addListener(listener);
                settings.hideEmptyChats.setValue(jobj.optInt("hideEmptyChats", 0)).addListener(listener);
                settings.isReviewedByAdmin.setValue(jobj.optInt("isReviewedByAdmin", 0)).addListener(listener);
                settings.isPasswordRecentlyChanged.setValue(jobj.optInt("isPasswordRecentlyChanged", 0)).addListener(listener);

                JSONObject payloads = jobj.optJSONObject("payloads");
                // Payload entries are parsed with PhraseState.FACTORY into a new observable map
                // with a map callback, replacing the empty one.
                settings.payloads = new ObservableMap<String, PhraseState>(JsonUtils.parseObjectMap(payloads, PhraseState.FACTORY)).addListener(settings.createMapCallback());
            }
        } catch (JSONException je){
            // The raw text is logged inside its own try, so a failure there cannot stop the
            // exception itself from being logged; the partly filled settings object is still
            // returned.
            try {
                AppLog.logMessage(String.format("JSON - %s", s_settings));
            }catch (Exception e) {}
            AppLog.log(je);
        }
        return settings;
    }

    public void setNotificationSoundState(int value) {
        this.notificationSoundState.setValue(value);
    }

    public void setTooltipsShow(int value){
        this.tooltipsShow.setValue(value);
    }

    public void setInvitesNotify(int value){
        this.invitesNotify.setValue(value);
    }

    public void setNotDisturbMode(int value) {
        this.notDisturbMode.setValue(value);
    }

    public void setNotDisturbDateFrom(int value){
        this.notDisturbDateFrom.setValue(value);
    }

    public void setNotifySoundId(Integer soundId){
        this.notifySoundId.setValue(soundId);
    }

    /**
     * Stores true as 1 and false as 0, the form isCacheRequests reads and toSettingsJson writes.
     */
    public void setCacheRequests(boolean value) {
        this.cacheRequests.setValue(value ? 1 : 0);
    }

    public void setCacheFiles(boolean value) {
        this.cacheFiles.setValue(value ? 1 : 0);
    }

    public void setHideEmptyChats(boolean value){
        this.hideEmptyChats.setValue(value ? 1 : 0);
    }

    public void setNotDisturbDateTo(int value) {
        this.notDisturbDateTo.setValue(value);
    }

    public void setReviewedByAdmin(int value) {
        this.isReviewedByAdmin.setValue(value);
    }

    public void setPasswordRecentlyChanged(int value) {
        this.isPasswordRecentlyChanged.setValue(value);
    }

    public void setEmailNotificationState(int value) {
        this.emailNotificationState.setValue(value);
    }

    public void setTipsNotificationState(int value) {
        this.tipsNotificationState.setValue(value);
    }

    public void setNewsNotificationState(int value) {
        this.newsNotificationState.setValue(value);
    }

    public void setPushNotificationState(int value) {
        this.pushNotificationState.setValue(value);
    }

    public void setSelectedPhrasebook(int value){
        this.selectedPhrasebook.setValue(value);
    }

    public void setScriptStyle(int value){
        this.scriptStyle.setValue(value);
    }

    public void setAdminChannel(int value){
        this.adminChannel.setValue(value);
    }

    public void setShowBanners(int showBanners) {
        this.showBanners.setValue(showBanners);
    }

    /**
     * Copies through the setters instead of swapping the value objects, so listeners already on
     * this instance's IntValues stay attached; vocab bindings and newsUpdateDate are not copied.
     */
    public void copyFrom(CentralSettings original){
        setInvitesNotify(original.getInvitesNotify());
        setPushNotificationState(original.getPushNotificationState());
        setEmailNotificationState(original.getEmailNotificationState());
        setTipsNotificationState(original.getTipsNotificationState());
        setNewsNotificationState(original.getNewsNotificationState());

        setSelectedPhrasebook(original.getSelectedPhrasebook());
        setScriptStyle(original.getScriptStyle());
        setNotificationSoundState(original.getNotificationSoundState());
        setAdminChannel(original.getAdminChannel());
        setCacheRequests(original.isCacheRequests());
        setCacheFiles(original.isCacheFiles());
        setShowBanners(original.getShowBanners());
        setNotifySoundId(original.getNotifySoundId());
        setTooltipsShow(original.getTooltipsShow());
        setNotDisturbMode(original.getNotDisturbMode());
        setNotDisturbDateFrom(original.getNotDisturbDateFrom());
        setNotDisturbDateTo(original.getNotDisturbDateTo());
        setHideEmptyChats(original.isHideEmptyChats());
        setReviewedByAdmin(original.getReviewedByAdmin());
        setPasswordRecentlyChanged(original.getPasswordRecentlyChanged());
        setPayloads(original.getPayloads());
    }

    /**
     * Wraps the given map in a new ObservableMap, replacing the previous wrapper object.
     */
    public void setPayloads(Map<String, PhraseState> payloads) {
        this.payloads = new ObservableMap<String, PhraseState>(payloads);
    }

    /**
     * Looks up the key "pt" followed by the type number, so type 3 reads "pt3", and returns
     * defaultVal when there is no entry.
     */
    public PhraseState getPayload(int payloadType, PhraseState defaultVal) {
        PhraseState state = payloads.get(String.format("%s%s", "pt", String.valueOf(payloadType)));
        return state != null ? state : defaultVal;
    }

    /**
     * Must build the key the same way as getPayload, or a stored state would never be found again.
     */
    public void putPayload(int id, PhraseState state) {
        payloads.put(String.format("%s%s", "pt", String.valueOf(id)), state);
    }

    /**
     * Serializes the current values through toSettingsJson.
     */
    public String toJsonString(){
        JSONObject jobj = toSettingsJson();
        return jobj.toString();
    }

    @Override
    protected int getType() {
        return 4;
    }


}
