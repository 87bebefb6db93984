/*
 * Holds developer and diagnostic switches in memory, backed by the preference store named
 * settings.developer. load() copies each cached flag and the noise sensitivity from storage into
 * fields, the getters return those fields, and save() writes them all back, so load() must run
 * before the getters return stored values. Setters that take isSave update the field at once and
 * write through only when isSave is true. A second group of accessors, the at-prefixed strings and
 * the flags near the end, has no fields and reads or writes storage on every call.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.help_classes.config.BasePreferences;

public class DeveloperSettings extends BasePreferences {
    public DeveloperSettings() {
        super("settings.developer");
    }

    /**
     * Cached copies of stored values; until load() runs they hold Java defaults (false, 0), not
     * the load() defaults such as true for requestCache or 50 for noiseSensitivity.
     */
    private boolean developerMode;
    private boolean advancedMode;
    private boolean advancedConnection;
    private boolean requestCache;
    private boolean standardNotification;
    private boolean repeatAudioToVoiceCell;
    private boolean renderFormatting;
    private boolean seeAllChats;
    private boolean sppsdm;
    private boolean noiseMode;
    private int noiseSensitivity;

    /**
     * With isSave false only the field changes, and the next load() replaces it with the stored
     * value unless save() runs first; with isSave true the value is written under
     * standardNotification immediately.
     */
    public void setStandardNotification(boolean standardNotification, boolean isSave) {
        this.standardNotification = standardNotification;
        if (isSave)
            putBoolean("standardNotification", this.standardNotification);
    }

    public void setSeeAllChats(boolean seeAllChats, boolean isSave) {
        this.seeAllChats = seeAllChats;
        if (isSave)
            putBoolean("seeAllChats", this.seeAllChats);
    }

    public void setRequestCache(boolean requestCache, boolean isSave) {
        this.requestCache = requestCache;
        if (isSave)
            putBoolean("requestCache", this.requestCache);
    }

    public boolean isAdvancedConnection() {
        return advancedConnection;
    }

    public void setAdvancedConnection(boolean advancedConnection, boolean isSave) {
        this.advancedConnection = advancedConnection;
        if (isSave)
            putBoolean("advancedConnection", this.advancedConnection);
    }

    public int getNoiseSensitivity() {
        return noiseSensitivity;
    }

    public boolean isNoiseMode() {
        return noiseMode;
    }

    public boolean isSeeAllChats() {
        return seeAllChats;
    }

    public boolean isSppsdm() {
        return sppsdm;
    }

    public boolean isRenderFormatting() {
        return renderFormatting;
    }

    public void setRenderFormatting(boolean renderFormatting, boolean isSave) {
        this.renderFormatting = renderFormatting;
        if (isSave)
            putBoolean("renderFormatting", this.renderFormatting);
        this.renderFormatting = renderFormatting;
    }

    public boolean isStandardNotification() {
        return standardNotification;
    }

    public boolean isRequestCache() {
        return requestCache;
    }

    /**
     * Read from storage on each call, with an empty string when nothing is stored; these
     * at-prefixed values have no cached field and are not touched by load() or save().
     */
    public String getAtEmail() {
        return getString("atEmail", "");
    }

    /**
     * Writes immediately; there is no in-memory copy to keep in step.
     */
    public void setAtEmail(String value) {
        putString("atEmail", value);
    }

    public String getAtPass() {
        return getString("atPass", "");
    }

    public void setAtPass(String value) {
        putString("atPass", value);
    }

    public String getAtAsiaId() {
        return getString("atAsiaId", "");
    }

    public void setAtAsiaId(String value) {
        putString("atAsiaId", value);
    }

    public String getAtChinaId() {
        return getString("atChinaId", "");
    }

    public void setAtChinaId(String value) {
        putString("atChinaId", value);
    }

    public boolean isAdvancedMode() {
        return advancedMode;
    }

    public void setAdvancedMode(boolean advancedMode, boolean isSave) {
        this.advancedMode = advancedMode;
        if (isSave)
            putBoolean("advancedMode", this.advancedMode);
    }

    public boolean isDeveloperMode() {
        return developerMode;
    }

    public void setDeveloperMode(boolean developerMode, boolean isSave) {
        this.developerMode = developerMode;
        if (isSave)
            putBoolean("developerMode", this.developerMode);
    }

    /**
     * Unlike the other setters this one takes no isSave flag and never writes to storage; the
     * value reaches storage only when save() runs.
     */
    public void setRepeatAudioToVoiceCell(boolean repeatAudioToVoiceCell) {
        this.repeatAudioToVoiceCell = repeatAudioToVoiceCell;
    }

    public boolean isRepeatAudioToVoiceCell() {
        return repeatAudioToVoiceCell;
    }

    /**
     * Flags read straight from storage; nothing in the app writes them, so each keeps its default
     * unless set from outside.
     */
    public boolean isSuggestionsEnabled() {
        return getBoolean("suggestions", true);
    }

    public boolean isSearchHistoryEnabled() {
        return getBoolean("searchHistory", true);
    }

    public boolean isLegacyPasswordChangeEnabled() {
        return getBoolean("legacyPasswordChange", true);
    }

    public boolean isDelayDisabled() {
        return getBoolean("delayDisabled", false);
    }

    public boolean isReady() {
        return getBoolean("ready", false);
    }

    public boolean isPartialChatsEnabled() {
        return getBoolean("partialChats", false);
    }

    public boolean isIgnoredToSpamEnabled() {
        return getBoolean("ignoredToSpam", false);
    }

    /**
     * Falls back to 0 when no environment id is stored.
     */
    public int getEnvironmentId() {
        return getInt("environmentId", 0);
    }

    /**
     * Overwrites every cached field from storage, discarding any change made with isSave false.
     * Defaults apply when a key is missing: true for requestCache, renderFormatting and
     * standardNotification, 50 for noiseSensitivity, and false for the rest.
     */
    public void load() {
        developerMode = getBoolean("developerMode", false);
        advancedMode = getBoolean("advancedMode", false);
        requestCache = getBoolean("requestCache", true);
        advancedConnection = getBoolean("advancedConnection", false);
        renderFormatting = getBoolean("renderFormatting", true);
        sppsdm = getBoolean("sppsdm", false);
        standardNotification = getBoolean("standardNotification", true);
        noiseMode = getBoolean("noiseMode", false);
        noiseSensitivity = getInt("noiseSensitivity", 50);
        repeatAudioToVoiceCell = getBoolean("repeatAudioToVoiceCell", false);
        seeAllChats = getBoolean("seeAllChats", false);
    }

    /**
     * Writes all eleven cached values back under the same keys load() reads, so a load() right
     * after save() gives back exactly these values; the at-prefixed strings and the flags read
     * straight from storage are left alone.
     */
    public void save() {
        putBoolean("developerMode", developerMode);
        putBoolean("advancedMode", advancedMode);
        putBoolean("advancedConnection", advancedConnection);
        putBoolean("requestCache", requestCache);
        putBoolean("standardNotification", standardNotification);
        putBoolean("renderFormatting", renderFormatting);
        putBoolean("seeAllChats", seeAllChats);
        putBoolean("sppsdm", sppsdm);
        putInt("noiseSensitivity", noiseSensitivity);
        putBoolean("noiseMode", noiseMode);
        putBoolean("repeatAudioToVoiceCell", repeatAudioToVoiceCell);
    }
}
