/*
 * Keeps per-session state in a named preferences file: the auth token and registration state, chat
 * drafts, new-chat markers, command and revision counters, a bounded set of otf GUIDs and
 * serialized payload states. The constructor registers PreferenceDispatcher as a change listener
 * on the file. The GUID set and payload states are read from the file once and cached, so changes
 * reach the file only through addOtfGuid and savePayloads.
 */
package com.zenvitor.android.help_classes.config;

import android.content.SharedPreferences;

import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.payload.PhraseStates;
import com.zenvitor.android.servers.web.sync.PreferenceDispatcher;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;

public class SessionPreferences extends BasePreferences {
    public SessionPreferences(String fileName){
        super(fileName);
        registerChangeListener(PreferenceDispatcher.getInstance());
    }

    /**
     * Builds a fresh snapshot on each call from the stored token and registration; with nothing
     * stored, the result is unregistered.
     */
    public synchronized AuthState getAuthState() {
        return new AuthState(getString("authToken", ""), getInt("registration", 0));
    }

    public void setExpandedCategory(int category) {
        putInt("expandCategory", category);
    }

    /**
     * Only the token changes; the stored registration state and rev keep their old values.
     */
    public synchronized void setAuthToken(String authToken) {
        SharedPreferences.Editor editor = getEditor();

        editor.putString("authToken", authToken);
        editor.apply();
    }

    /**
     * Token, rev and registration state share one editor and one apply, so they change together;
     * account must be non-null because its profile is read.
     */
    public synchronized void saveAuthSession(String authToken, int rev, UserSession account) {
        SharedPreferences.Editor editor = getEditor();

        editor.putString("authToken", authToken);
        editor.putInt("rev", rev);

        editor.putInt("registration", account.getAccountProfile().getRegistrationState());

        editor.apply();
    }

    /**
     * Each chat gets its own key, so chat "abc" is stored under "chatText_abc".
     */
    public void setChatText(String chat, String text) {
        putString(String.format("%s_%s", "chatText", chat) , text);
    }

    /**
     * An empty set deletes the key instead of storing an empty set, so getNewChats then returns
     * its fresh empty default.
     */
    public void setNewChats(Set<String> chats) {
        if(chats.isEmpty())
            remove("newChats");
        else
            putStringSet("newChats", chats);
    }

    public void setNeedReloadChat(boolean val) {
        putBoolean("needReloadChat", val);
    }

    public int getExpandedCategory() {
        return getInt("expandCategory", 0);
    }

    public String getChatText(String chat) {
        return getString(String.format("%s_%s", "chatText", chat) , "");
    }


    public void setDto(int dto) {
        putInt("dto", dto);
    }

    public int getRev() {
        return getInt("rev", 0);
    }

    /**
     * The stored value only grows: with 5 stored, 3 is ignored and 7 is written.
     */
    public void setLastCommand(int value) {
        if (getLastCommand() < value) {
            putInt("lastCommand", value);
        }
    }

    public void setEnvironment(String environment) {
        putString("environment", environment);
    }

    public String getEnvironment() {
        return getString("environment", "");
    }

    private Set<String> otfGuids;
    /**
     * A duplicate leaves both the set and the file untouched. A new GUID goes to the end of the
     * insertion-ordered set, and once the set holds more than 10 the oldest entries are removed
     * from the front, so adding an 11th drops the first. The returned set is the cached field
     * itself.
     */
    public Set<String> addOtfGuid(String otfGuid) {
        Set<String> otfGuids = getOtfGuids();
        if (otfGuids.add(otfGuid)) {
            if (otfGuids.size() > 10) {
                Iterator<String> iter = otfGuids.iterator();
                while (otfGuids.size() > 10 && iter.hasNext()) {
                    iter.next();
                    iter.remove();
                }
            }
            putString("otfGUIDs", new JSONArray(otfGuids).toString());
        }
        return otfGuids;
    }

    public int getLastCommand() {
        return getInt("lastCommand", 0);
    }

    /**
     * Stored text that cannot be parsed is logged and replaced by an empty array.
     */
    public JSONArray getOtfGuidsArray() {
        try {
            return new JSONArray(getString("otfGUIDs", "[]"));
        } catch (Exception e) {
            AppLog.log(e);
        }
        return new JSONArray();
    }

    /**
     * Loaded from the file only on the first call; entries that cannot be read as strings are
     * logged and skipped.
     */
    public Set<String> getOtfGuids() {
        if (otfGuids == null) {
            otfGuids = new LinkedHashSet<String>();
            JSONArray otfGuidsAsJson = getOtfGuidsArray();
            for (int i = 0; i < otfGuidsAsJson.length(); i++) {
                try {
                    otfGuids.add(otfGuidsAsJson.getString(i));
                } catch (Exception e) {
                    AppLog.log(e);
                }
            }
        }
        return otfGuids;
    }

    private PhraseStates payloads;
    /**
     * Parsed once and cached; callers change this object and then call savePayloads to write it
     * back.
     */
    public PhraseStates getPayloads() {
        if(payloads == null) {
            payloads = PhraseStates.fromJson(getString("payloads", ""));
        }

        return payloads;
    }

    public void savePayloads() {
        PhraseStates payloads = getPayloads();
        putString("payloads", payloads.toJson().toString());
    }


    public boolean isNeedReloadChat() {
        return getBoolean("needReloadChat", false);
    }

    /**
     * Under the SharedPreferences contract, the caller must not modify the returned set.
     */
    public Set<String> getNewChats() {
        return getStringSet("newChats", new HashSet<String>());
    }

    /**
     * How often the first phrasebook category was expanded for the user's first-item tip.
     */
    public int getExpandCount() {
        return getInt("expandCount", 0);
    }

    public void setExpandCount(int count) {
        putInt("expandCount", count);
    }
}
