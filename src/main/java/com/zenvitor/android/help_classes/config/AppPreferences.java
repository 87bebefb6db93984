/*
 * Keeps app-wide settings in the private preferences file "App.config" through one static
 * instance. That instance is built when the class loads, so AppUtils.getProgramController() must
 * already work when the class is first touched. Plain values go straight to the file. Per-user
 * UserSettings and the DeveloperSettings are built lazily and cached, and setUserId drops those
 * caches so the next getter rebuilds them for the new user. Tutorial-one progress is kept in this
 * shared file, while tutorial-three progress goes through getSettings and so follows whichever
 * user id is stored.
 */
package com.zenvitor.android.help_classes.config;

import android.content.SharedPreferences;

import com.zenvitor.android.ServerEnvironment;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.DeveloperSettings;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.UserSettings;
import com.zenvitor.android.help_classes.smiles.UsageTracker;

public class AppPreferences extends BasePreferences {
    public static final AppPreferences instance = new AppPreferences("App.config");

    private AppPreferences(String fileName) {
        super(fileName);
    }

    /**
     * Drops the cached settings objects so getSettings and getServerSettings rebuild and reload on
     * their next call, and also clears the data holder's filter and the UsageTracker. It is
     * synchronized on the same monitor as both getters, so a reset cannot interleave with their
     * lazy construction.
     */
    private synchronized void clearCaches() {
        instance.settings = null;
        instance.serverSettings = null;
        AppUtils.getProgramController().getDataHolder().getHolder().clearFilter();
        UsageTracker.INSTANCE.clear();
    }

    private UserSettings settings;
    /**
     * Builds the UserSettings for the currently stored user id on first use and loads it once;
     * later calls return the same object until clearCaches runs.
     */
    public synchronized UserSettings getSettings(){
        if(settings == null){
            settings = new UserSettings(instance.getUserId());
            settings.load();
        }
        return settings;
    }

    public void setInstallationProtocol(int value) {
        putInt("installation_protocol", value);
    }

    /**
     * Each value is written only when it differs from what its getter returns, and all three go
     * out in one synchronous commit. For example, with nothing stored getCdnRevCat returns 6, so
     * rCat 6 writes nothing and the key stays absent while reads still give 6.
     */
    public void setCdnRevisions(int rCat, int rPhr, int rPhrf) {
        SharedPreferences.Editor editor = getEditor();
        if (getCdnRevCat() != rCat)
            editor.putInt("cdnrevcat", rCat);
        if (getCdnRevPhr() != rPhr)
            editor.putInt("cdnrevphr", rPhr);
        if (getCdnRevPhrf() != rPhrf)
            editor.putInt("cdnrevphrf", rPhrf);
        editor.commit();
    }

    public void setBuild(ServerEnvironment build) {
        putEnum("build", build);
    }

    /**
     * apply updates the in-memory map at once, so clearCaches runs after the write and the next
     * getSettings reads the new id.
     */
    public void setUserId(String userId) {
        putString("userId", userId);
        clearCaches();
    }

    /**
     * Both endpoints are put into one editor, so they change in a single commit.
     */
    public void setEndpoints(String eCentral, String eChat) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("centralEndpoint", eCentral);
        editor.putString("chatEndpoint", eChat);
        editor.commit();
    }

    public void setGetStartedComplete(boolean value)
    {
        putBoolean("getStartedComplete", value);
    }

    private DeveloperSettings serverSettings;
    public synchronized DeveloperSettings getServerSettings() {
        if(serverSettings == null){
            serverSettings = new DeveloperSettings();
            serverSettings.load();
        }
        return serverSettings;
    }

    public void setInitLanguage(String value) {
        putString("initLanguage", value);
    }

    public void setSecureConnection(boolean secureConnection) {
        putBoolean("secureConnection", secureConnection);
    }

    public String getUserId() {
        return getString("userId", "");
    }

    public void setLastUserId(String userId) {
        putString("lastUserId", userId);
    }

    public void setNeedDetectEmail(boolean value) {
        putBoolean("isNeedDetectEmail", value);
    }

    /**
     * The environment is stored as its ordinal, with LIVE's ordinal as the default, so reordering
     * the ServerEnvironment constants changes which constant an existing stored number maps to.
     */
    public ServerEnvironment getBuild() {
        return getEnum("build", ServerEnvironment.class, ServerEnvironment.LIVE.ordinal());
    }

    public void setMaintenance(String value) {
        putString("maintenance", value);
    }

    public boolean isGetStartedComplete() {
        return getBoolean("getStartedComplete", true);
    }

    /**
     * The device language is only the fallback when nothing is stored; it is computed on each call
     * and not written back.
     */
    public String getInitLanguage() {
        return getString("initLanguage", LanguageManager.getDeviceLanguage());
    }

    public boolean isSecureConnection() {
        return getBoolean("secureConnection", true);
    }

    public boolean isNeedDetectEmail() {
        return getBoolean("isNeedDetectEmail", true);
    }

    public String getLastUserId() {
        return getString("lastUserId", "");
    }

    public String getCentralEndpoint() {
        return getString("centralEndpoint", "");
    }

    public String getChatEndpoint() {
        return getString("chatEndpoint", "");
    }

    /**
     * Returns null rather than an empty string when no maintenance value has been saved.
     */
    public String getMaintenance() {
        return getString("maintenance", (String) null);
    }

    public int getInstallationProtocol() {
        return getInt("installation_protocol", 0);
    }

    public int getCdnRevCat() {
        return getInt("cdnrevcat", 6);
    }

    public int getCdnRevPhr() {
        return getInt("cdnrevphr", 7);
    }

    public int getCdnRevPhrf() {
        return getInt("cdnrevphrf", 7);
    }

    /**
     * The keys of the finished tips of tutorial one, joined end to end, and how many finished.
     */
    public String getTutorialOneKeys() {
        return getString("tutorialOneKeys", "");
    }

    public void setTutorialOneKeys(String keys) {
        putString("tutorialOneKeys", keys);
    }

    public int getTutorialOneCount() {
        return getInt("tutorialOneCount", 0);
    }

    public void setTutorialOneCount(int count) {
        putInt("tutorialOneCount", count);
    }

    /**
     * Tutorial three is the chat room's tip (TooltipManager.showChatTip): its keys and count are
     * the user's main chat tip settings, which canShowChatTip reads.
     */
    public String getTutorialThreeKeys() {
        return getSettings().getToolTipMainChats();
    }

    /**
     * The keys are written into the cached UserSettings of the current user id, not into
     * App.config.
     */
    public void setTutorialThreeKeys(String keys) {
        getSettings().setToolTipMainChats(keys);
    }

    public int getTutorialThreeCount() {
        return getSettings().getToolTipMainCount();
    }

    public void setTutorialThreeCount(int count) {
        getSettings().setToolTipMainCount(count);
    }
}
