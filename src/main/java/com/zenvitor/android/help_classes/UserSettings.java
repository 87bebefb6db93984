/*
 * Keeps one user's settings in a preference store named settings.user followed by the user id,
 * caching most values in fields. load() fills every cached field from storage with its default,
 * getters return the fields, and each setter updates its field and writes through at once, so
 * memory and storage stay equal after a single load(). Values scoped by a name (chat input
 * control, phrase book id, translate locale) have no field and go through scopedKey on each call.
 * The news date is loaded lazily on first read instead of in load().
 */
package com.zenvitor.android.help_classes;

import android.text.TextUtils;

import com.zenvitor.android.help_classes.config.BasePreferences;
import com.zenvitor.android.model.AutoforwardType;
import com.zenvitor.android.model.ChatInputType;
import com.zenvitor.android.model.SwipeType;
import com.zenvitor.android.model.TransitionEffect;
import com.zenvitor.android.servers.messages.TimeUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class UserSettings extends BasePreferences {


    /**
     * The id is appended with no separator, so userId 42 gives the store settings.user42; a null
     * id gives settings.usernull by string concatenation.
     */
    public UserSettings(String userId) {
        super("settings.user" + userId);
    }

    //region Transition
    private int transitionEffect;
    /**
     * Like transitionEffect above, these hold raw stored values; transitionEffect,
     * autoforwardAlways and transitionSwipeType are int codes from TransitionEffect,
     * AutoforwardType and SwipeType, defaulting in load() to Swipe, DEFAULT and OneFinger.
     */
    private boolean transitionTapToSwipe;
    private int autoforwardAlways;
    /**
     * Defaults to 50 when nothing is stored.
     */
    private int transitionSpeedMultiplier;
    private int transitionSwipeType;


    //endregion



    //region Profile
    public boolean isForceFindPals;
    /**
     * load() defaults profileId and currentFolderForCategories to -1, contentModePlayback to 0 and
     * each user string to empty.
     */
    private int profileId;
    private int contentModePlayback;
    private int currentFolderForCategories;
    private String userHash;
    private String userEmail;
    private String userAffiliate;
    private String userId;
    private String userName;

    //endregion

    //region Chats
    private int findChatsScroll;
    private int chatReconnectingAttempt;
    private long chatStartAutoReconnectingTime;
    private boolean pointerHide;
    private boolean isShowRegistrationComplete;
    private boolean managerAccountInit;
    /**
     * Public field; load() defaults it to true when the key is absent, and a direct assignment
     * changes memory only, since no setter here writes its key.
     */
    public boolean isNotShowTapToContinue;


    //endregion

    private String findPalSettings;

    //region ToolTips
    private String toolTipRecordChats;
    /**
     * Each tooltip area, starting with toolTipRecordChats above, pairs a stored string with a
     * count; the string defaults to empty and the count to 0, and clearToolTips() resets every
     * pair.
     */
    private int    toolTipRecordCount;
    private String toolTipRecordTranslateChats;
    private int    toolTipRecordTranslateCount;
    private String toolTipMainChats;
    private int    toolTipMainCount;
    private String toolTipPhrasebookChats;
    private int    toolTipPhrasebookCount;
    private String toolTipPhraseChats;
    private int    toolTipPhraseCount;
    private String toolTipPhraseExtendedChats;
    private int    toolTipPhraseExtendedCount;
    private String toolTipTextChats;
    private int    toolTipTextCount;
    //endregion

    //region First show
    private boolean isFeedbackOnce;
    /**
     * Like isFeedbackOnce above, each first-show flag defaults to false and is set and persisted
     * by its own setter.
     */
    private boolean isTranslateOnce;
    private boolean isTranslateAudioOnce;
    /**
     * Stored under isPBAudioOnce with PB in capitals, as are isPBCategoryOnce and isPBSearchOnce;
     * load() and the setters must keep these exact spellings.
     */
    private boolean isPbAudioOnce;
    private boolean isPbCategoryOnce;
    private boolean isPbSearchOnce;
    private boolean isShowVocabListOnce;
    private boolean isSendMirrorMessageOnce;
    private boolean isShowLearningLanguageOnce;
    private boolean isShowNewsOnce;
    private boolean isShowTutorialOnce;
    //endregion

    private Date newsDateTime;
    /**
     * Stored under RecentSmiles with a capital R; empty when absent.
     */
    private String recentSmiles;

    //region Getters
    public boolean isPbSearchOnce() {
		return isPbSearchOnce;
	}
    public boolean isShowLearningLanguageOnce() {
        return isShowLearningLanguageOnce;
    }
    public boolean isShowTutorialOnce() {
        return isShowTutorialOnce;
    }
    public boolean isShowNewsOnce() {
        return isShowNewsOnce;
    }
    public boolean isShowVocabListOnce() {
        return isShowVocabListOnce;
    }
    public boolean isSendMirrorMessageOnce() {
		return isSendMirrorMessageOnce;
	}
    public boolean isPbAudioOnce() {
        return isPbAudioOnce;
    }
    public boolean isPbCategoryOnce() {
        return isPbCategoryOnce;
    }
    public boolean isFeedbackOnce() {
        return isFeedbackOnce;
    }
    public boolean isTranslateOnce() {
        return isTranslateOnce;
    }
    public boolean isTranslateAudioOnce() {
        return isTranslateAudioOnce;
    }
    public String getRecentSmiles() {
        return recentSmiles;
    }
    public boolean isNotShowTapToContinue() {
        return isNotShowTapToContinue;
    }
    public String getFindPalSettings() {
        return findPalSettings;
    }

	//endregion
    
    private String scopedKey(String name, String scope) {
        // Joins name and scope with a hyphen, so scopedKey("phraseBookId", "main") gives
        // phraseBookId-main; a null scope yields phraseBookId-null, as String.format prints null
        // as text.
        return String.format("%s-%s", name, scope);
    }

    /**
     * Reads every cached field from storage, overwriting values held in memory; newsDateTime is
     * not read here but fetched on demand by getNewsDateTime(). Keys must match the setters
     * exactly, including the capitalised ChatReconnectingAttempt, ChatStartAutoReconnectingTime,
     * RecentSmiles and FindPalSettings.
     */
    public void load() {
        transitionEffect = getInt("transitionEffect", TransitionEffect.Swipe.code);
        pointerHide = getBoolean("pointerHide", false);
        autoforwardAlways = getInt("autoforwardAlways", AutoforwardType.DEFAULT.value);
        transitionTapToSwipe = getBoolean("transitionTapToSwipe", false);
        transitionSpeedMultiplier = getInt("transitionSpeedMultiplier", 50);
        transitionSwipeType = getInt("transitionSwipeType", SwipeType.OneFinger.code);

        profileId = getInt("profileId", -1);
        contentModePlayback = getInt("contentModePlayback", 0);
        currentFolderForCategories = getInt("currentFolderForCategories", -1);
        userHash = getString("userHash", "");
        userEmail = getString("userEmail", "");
        userAffiliate = getString("userAffiliate", "");
        userId = getString("userId", "");
        userName = getString("userName", "");
        managerAccountInit = getBoolean("managerAccountInit", false);
        // Defaults to true, the one flag loaded here that starts enabled.
        isNotShowTapToContinue = getBoolean("isNotShowTapToContinue", true);
        isForceFindPals = getBoolean("isForceFindPals", false);
        isShowRegistrationComplete = getBoolean("isShowRegistrationComplete", false);

        isFeedbackOnce = getBoolean("isFeedbackOnce", false);
        isTranslateOnce = getBoolean("isTranslateOnce", false);
        isTranslateAudioOnce = getBoolean("isTranslateAudioOnce", false);
        isPbAudioOnce = getBoolean("isPBAudioOnce", false);
        isPbCategoryOnce = getBoolean("isPBCategoryOnce", false);
        isPbSearchOnce = getBoolean("isPBSearchOnce", false);
        isShowVocabListOnce = getBoolean("isShowVocabListOnce", false);
        isSendMirrorMessageOnce = getBoolean("isSendMirrorMessageOnce", false);
        isShowLearningLanguageOnce = getBoolean("isShowLearningLanguageOnce", false);
        isShowNewsOnce = getBoolean("isShowNewsOnce", false);
        isShowTutorialOnce = getBoolean("isShowTutorialOnce", false);

        toolTipMainChats = getString("toolTipMainChats", "");
        toolTipMainCount = getInt("toolTipMainCount", 0);
        toolTipTextChats = getString("toolTipTextChats", "");
        toolTipTextCount = getInt("toolTipTextCount", 0);
        toolTipRecordChats = getString("toolTipRecordChats", "");
        toolTipRecordCount = getInt("toolTipRecordCount", 0);
        toolTipRecordTranslateChats = getString("toolTipRecordTranslateChats", "");
        toolTipRecordTranslateCount = getInt("toolTipRecordTranslateCount", 0);
        toolTipPhrasebookChats = getString("toolTipPhrasebookChats", "");
        toolTipPhrasebookCount = getInt("toolTipPhrasebookCount", 0);
        toolTipPhraseChats = getString("toolTipPhraseChats", "");
        toolTipPhraseExtendedChats = getString("toolTipPhraseExtendedChats", "");
        toolTipPhraseCount = getInt("toolTipPhraseCount", 0);
        toolTipPhraseExtendedCount = getInt("toolTipPhraseExtendedCount", 0);

        findChatsScroll = getInt("findChatsScroll", 0);
        chatReconnectingAttempt = getInt("ChatReconnectingAttempt", 0);
        // Read as a long, matching setChatStartAutoReconnectingTime, which stores it with putLong.
        chatStartAutoReconnectingTime = getLong("ChatStartAutoReconnectingTime", 0);

        recentSmiles = getString("RecentSmiles", "");
        findPalSettings = getString("FindPalSettings", "");
    }


    /**
     * Resets all seven tooltip pairs through their setters, so each empty string and zero count is
     * written to storage as well as memory, fourteen writes in all. A new tooltip pair has to be
     * added here to be cleared as well.
     */
    public void clearToolTips(){
        setToolTipPhraseChats("");
        setToolTipPhraseCount(0);
        setToolTipPhraseExtendedChats("");
        setToolTipPhraseExtendedCount(0);
        setToolTipTextChats("");
        setToolTipTextCount(0);
        setToolTipPhrasebookChats("");
        setToolTipPhrasebookCount(0);
        setToolTipMainChats("");
        setToolTipMainCount(0);
        setToolTipRecordChats("");
        setToolTipRecordCount(0);
        setToolTipRecordTranslateChats("");
        setToolTipRecordTranslateCount(0);
    }

    //region Getters
    public int getTransitionEffect() {
        return transitionEffect;
    }
    public boolean isPointerHide() {
        return pointerHide;
    }
    public int getAutoforwardAlways() {return autoforwardAlways;}
    public boolean isTransitionTapToSwipe() {
        return transitionTapToSwipe;
    }
    public int getTransitionSpeedMultiplier() {
        return transitionSpeedMultiplier;
    }
    public int getContentModePlayback() {
        return contentModePlayback;
    }

    public int getTransitionSwipeType() {
        return transitionSwipeType;
    }
    public boolean isShowRegistrationComplete() {
        return isShowRegistrationComplete;
    }
    public boolean isForceFindPals() {
        return  isForceFindPals;
    }
    public String getToolTipRecordChats(){
        return toolTipRecordChats;
    }
    public int getToolTipRecordCount(){
        return toolTipRecordCount;
    }
    public String getToolTipRecordTranslateChats(){
        return toolTipRecordTranslateChats;
    }
    public int getToolTipRecordTranslateCount(){
        return toolTipRecordTranslateCount;
    }
    public String getToolTipPhrasebookChats(){
        return toolTipPhrasebookChats;
    }
    public int getToolTipPhrasebookCount(){
        return toolTipPhrasebookCount;
    }
    public String getToolTipMainChats(){
        return toolTipMainChats;
    }
    public int getToolTipMainCount(){
        return toolTipMainCount;
    }
    public String getToolTipTextChats(){
        return toolTipTextChats;
    }
    public int getToolTipTextCount(){
        return toolTipTextCount;
    }
    public String getToolTipPhraseExtendedChats(){
        return toolTipPhraseExtendedChats;
    }
    public int getToolTipPhraseExtendedCount(){
        return toolTipPhraseExtendedCount;
    }
    public String getToolTipPhraseChats(){
        return toolTipPhraseChats;
    }
    public int getToolTipPhraseCount(){
        return toolTipPhraseCount;
    }
    public long getChatStartAutoReconnectingTime() {
        return chatStartAutoReconnectingTime;
    }
    public int getChatReconnectingAttempt() {
        return chatReconnectingAttempt;
    }
    public int getFindChatsScroll() {
        return findChatsScroll;
    }
    /**
     * Not cached: reads the chatInputControl key scoped by name on every call, falling back to
     * PHRASE_BOOK's value and converting through ChatInputType.fromInt; name main reads
     * chatInputControl-main.
     */
    public ChatInputType getChatInputControl(String name) {
        return ChatInputType.fromInt(getInt(scopedKey("chatInputControl", name), ChatInputType.PHRASE_BOOK.value));
    }
    /**
     * Returns -1 when no phrase book id is stored for that name.
     */
    public int getPhraseBookId(String name) {
        return getInt(scopedKey("phraseBookId", name), -1);
    }
    /**
     * Loaded on first call and then served from the field. An empty or unparsable stored string
     * leaves the field null, and the fallback then picks one week before now; that fallback is
     * cached but not written to storage, so a fresh instance computes it again from its own
     * current time.
     */
    public Date getNewsDateTime() {
        if (newsDateTime == null) {
            String datetxt = getString("newsDateTime", "");
            if (!TextUtils.isEmpty(datetxt)) {
                try {
                    newsDateTime = TimeUtils.parseDateTime(datetxt);
                } catch (ParseException ignored) {
                }
            }
            if (newsDateTime == null) {
                Calendar calendar = Calendar.getInstance();
                // Adding -1 weeks moves the calendar back seven days from the moment of the call.
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
                newsDateTime = calendar.getTime();
            }
        }
        return newsDateTime;
    }
    /**
     * Returns null, not an empty string, when no locale is stored for the name, so callers must
     * check for null.
     */
    public String getTranslateLocaleTo(String name) {
        return getString(scopedKey("translateLocaleTo", name), null);
    }
    //endregion

    //region Setters
    public void setShowRegistrationComplete(boolean isShowRegistrationComplete){
        // This setter and those below update the field first and then write the same value under
        // the key load() reads, keeping memory and storage equal.
        this.isShowRegistrationComplete = isShowRegistrationComplete;
        putBoolean("isShowRegistrationComplete", this.isShowRegistrationComplete);
    }
    public void setToolTipRecordChats(String toolTipRecordChats){
        this.toolTipRecordChats = toolTipRecordChats;
        putString("toolTipRecordChats", this.toolTipRecordChats);
    }
    public void setToolTipRecordCount(int toolTipRecordCount){
        this.toolTipRecordCount = toolTipRecordCount;
        putInt("toolTipRecordCount", this.toolTipRecordCount);
    }
    public void setToolTipRecordTranslateChats(String toolTipRecordTranslateChats){
        this.toolTipRecordTranslateChats = toolTipRecordTranslateChats;
        putString("toolTipRecordTranslateChats", this.toolTipRecordTranslateChats);
    }
    public void setToolTipRecordTranslateCount(int toolTipRecordTranslateCount){
        this.toolTipRecordTranslateCount = toolTipRecordTranslateCount;
        putInt("toolTipRecordTranslateCount", this.toolTipRecordTranslateCount);
    }
    public void setToolTipPhrasebookChats(String toolTipPhrasebookChats){
        this.toolTipPhrasebookChats = toolTipPhrasebookChats;
        putString("toolTipPhrasebookChats", toolTipPhrasebookChats);
    }
    public void setToolTipPhrasebookCount(int toolTipPhrasebookCount){
        this.toolTipPhrasebookCount = toolTipPhrasebookCount;
        putInt("toolTipPhrasebookCount", this.toolTipPhrasebookCount);
    }
    public void setToolTipMainChats(String toolTipMainChats){
        this.toolTipMainChats = toolTipMainChats;
        putString("toolTipMainChats", this.toolTipMainChats);
    }
    public void setToolTipMainCount(int toolTipMainCount){
        this.toolTipMainCount = toolTipMainCount;
        putInt("toolTipMainCount", this.toolTipMainCount);
    }
    public void setToolTipTextChats(String toolTipTextChats){
        this.toolTipTextChats = toolTipTextChats;
        putString("toolTipTextChats", this.toolTipTextChats);
    }
    public void setToolTipTextCount(int toolTipTextCount){
        this.toolTipTextCount = toolTipTextCount;
        putInt("toolTipTextCount", this.toolTipTextCount);
    }
    public void setToolTipPhraseExtendedChats(String toolTipPhraseExtendedChats){
        this.toolTipPhraseExtendedChats = toolTipPhraseExtendedChats;
        putString("toolTipPhraseExtendedChats", this.toolTipPhraseExtendedChats);
    }
    public void setToolTipPhraseExtendedCount(int toolTipPhraseExtendedCount){
        this.toolTipPhraseExtendedCount = toolTipPhraseExtendedCount;
        putInt("toolTipPhraseExtendedCount", this.toolTipPhraseExtendedCount);
    }
    public void setToolTipPhraseChats(String toolTipPhraseChats){
        this.toolTipPhraseChats = toolTipPhraseChats;
        putString("toolTipPhraseChats", this.toolTipPhraseChats);
    }
    public void setToolTipPhraseCount(int toolTipPhraseCount){
        this.toolTipPhraseCount = toolTipPhraseCount;
        putInt("toolTipPhraseCount", this.toolTipPhraseCount);
    }
    /**
     * Writes through to storage, unlike a direct assignment to the public isForceFindPals field.
     */
    public void setForceFindPals(boolean isForceFindPals) {
        this.isForceFindPals = isForceFindPals;
        putBoolean("isForceFindPals", this.isForceFindPals);
    }
    public void setChatStartAutoReconnectingTime(long chatStartAutoReconnectingTime) {
        this.chatStartAutoReconnectingTime = chatStartAutoReconnectingTime;
        // Stored with putLong under ChatStartAutoReconnectingTime; the capital C must match the
        // key load() reads.
        putLong("ChatStartAutoReconnectingTime", this.chatStartAutoReconnectingTime);
    }
    public void setChatReconnectingAttempt(int chatReconnectingAttempt) {
        this.chatReconnectingAttempt = chatReconnectingAttempt;
        putInt("ChatReconnectingAttempt", this.chatReconnectingAttempt);
    }
    public void setFindChatsScroll(int findChatsScroll) {
        this.findChatsScroll = findChatsScroll;
        putInt("findChatsScroll", this.findChatsScroll);
    }
    public void setNewsDateTime(Date newsDateTime) {
        this.newsDateTime = newsDateTime;
        // Persisted as text via TimeUtils.formatDateTime, which getNewsDateTime parses back with
        // TimeUtils.parseDateTime.
        putString("newsDateTime", TimeUtils.formatDateTime(this.newsDateTime));
    }
    public void setChatInputControl(String name, ChatInputType chatInputControl) {
        // Stores the enum's int value, the form getChatInputControl converts back through fromInt;
        // with no cache, the next get sees the new value straight away.
        putInt(scopedKey("chatInputControl", name), chatInputControl.value);
    }
    /**
     * Takes the id before the name, the reverse order of setChatInputControl and
     * setTranslateLocaleTo.
     */
    public void setPhraseBookId(int phraseBookId, String name) {
        putInt(scopedKey("phraseBookId", name), phraseBookId);
    }
    public void setTranslateLocaleTo(String name, String value) {
        // Like the other scoped setters, writes only to storage, here under
        // translateLocaleTo-name.
        putString(scopedKey("translateLocaleTo", name), value);
    }
    public void setRecentSmiles(String recentSmiles) {
        this.recentSmiles = recentSmiles;
        putString("RecentSmiles", this.recentSmiles);
    }
    public void setFeedbackOnce(boolean isFeedbackOnce){
        this.isFeedbackOnce = isFeedbackOnce;
        putBoolean("isFeedbackOnce", this.isFeedbackOnce);
    }
    public void setTranslateOnce(boolean isTranslateOnce) {
        this.isTranslateOnce = isTranslateOnce;
        putBoolean("isTranslateOnce", this.isTranslateOnce);
    }
    public void setTranslateAudioOnce(boolean isTranslateAudioOnce) {
        this.isTranslateAudioOnce = isTranslateAudioOnce;
        putBoolean("isTranslateAudioOnce", this.isTranslateAudioOnce);
    }
    public void setPbAudioOnce(boolean isPbAudioOnce) {
        this.isPbAudioOnce = isPbAudioOnce;
        putBoolean("isPBAudioOnce", this.isPbAudioOnce);
    }
    public void setPbCategoryOnce(boolean isPbCategoryOnce) {
        this.isPbCategoryOnce = isPbCategoryOnce;
        putBoolean("isPBCategoryOnce", this.isPbCategoryOnce);
    }
    public void setPbSearchOnce(boolean isPBSearchOnce) {
        // The parameter differs from the field only in case (PB versus Pb), so the unqualified
        // assignment sets the field.
        isPbSearchOnce = isPBSearchOnce;
        putBoolean("isPBSearchOnce", this.isPbSearchOnce);
    }
    public void setShowVocabListOnce(boolean isShowVocabListOnce) {
        this.isShowVocabListOnce = isShowVocabListOnce;
        putBoolean("isShowVocabListOnce", this.isShowVocabListOnce);
    }
    public void setSendMirrorMessageOnce(boolean isSendMirrorMessageOnce) {
        this.isSendMirrorMessageOnce = isSendMirrorMessageOnce;
        putBoolean("isSendMirrorMessageOnce", this.isSendMirrorMessageOnce);
    }
    public void setShowLearningLanguageOnce(boolean showLearningLanguageOnce) {
        this.isShowLearningLanguageOnce = showLearningLanguageOnce;
        putBoolean("isShowLearningLanguageOnce", this.isShowLearningLanguageOnce);
    }
    public void setShowNewsOnce(boolean showNewsOnce) {
        this.isShowNewsOnce = showNewsOnce;
        putBoolean("isShowNewsOnce", this.isShowNewsOnce);
    }
    public void setShowTutorialOnce(boolean showTutorialOnce) {
        // No this. is needed because the parameter name showTutorialOnce differs from the field
        // isShowTutorialOnce.
        isShowTutorialOnce = showTutorialOnce;
        putBoolean("isShowTutorialOnce", this.isShowTutorialOnce);
    }
    public void setFindPalSettings(String findPalSettings) {
        this.findPalSettings = findPalSettings;
        // Stored under FindPalSettings with a capital F, the key load() reads.
        putString("FindPalSettings", this.findPalSettings);
    }

	//endregion
}
