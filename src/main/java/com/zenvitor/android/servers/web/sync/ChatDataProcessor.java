/*
 * Base for turning conversation snapshots from the server into ChatPayload entries. Subclasses
 * implement processMessages and use the static helpers, which parse a snapshot's data string into
 * a map of UserStatus values keyed by user id, join it with the chat's members and stamp each kept
 * item with the chat's id and the member's ids. Instances get their two DAOs through chained
 * setters before use, and getChat needs setUserSource to have been called first.
 */
package com.zenvitor.android.servers.web.sync;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.ChatRoomDao;
import com.zenvitor.android.database.tables.UserDao;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.ChatSettings;
import com.zenvitor.android.servers.messages.ConversationEntry;
import com.zenvitor.android.servers.messages.ConversationSnapshot;
import com.zenvitor.android.servers.messages.UserStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ChatDataProcessor {
    /**
     * Set through setChatStore and null until then.
     */
    private UserDao chatStore;
    /**
     * Set through setUserSource; getChat calls findByKey on it, so it must be set before any
     * lookup.
     */
    private ChatRoomDao userSource;
    /**
     * getUsers returns this same mutable map, so callers share it and may fill it.
     */
    private Map<String, User> users = new HashMap<>();
    private final ChatSyncManager settings;

    /**
     * The extras carry only the chat id, under the key "ChatId".
     */
    protected static Bundle createChatBundle(ChatRoom chat) {
        Bundle extras = new Bundle();
        extras.putString("ChatId", chat.getChatId());
        return extras;
    }

    /**
     * Walks the members in their own order and keeps those with a status in the snapshot data;
     * e.g. members u1, u2, u3 with statuses for u3 and u1 give u1's then u3's status, and no
     * statuses at all give null rather than an empty list.
     */
    protected static List<UserStatus> buildUserItems(ChatRoom chat, ConversationSnapshot snapshot, Collection<User> members) {
        Map<String, UserStatus> statuses = parseItemMapOrEmpty(snapshot.getData());
        // parseItemMapOrEmpty never returns null, so only an empty map leads to the null result.
        if (statuses != null && statuses.size() > 0) {
            List<UserStatus> result = new ArrayList<>(statuses.size());
            Iterator<User> iterator = members.iterator();

            while(iterator.hasNext()) {
                User user = iterator.next();
                UserStatus status = statuses.get(user.getUserId());
                if (status != null) {
                    // The parsed status objects are changed in place: the chat id, member id and
                    // user id are written into them before they are returned.
                    status.setState(chat.getId());
                    status.setPriority(user.getId());
                    status.setLanguage(user.getUserId());
                    result.add(status);
                }
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Keeps the read-state entries whose key matches a member, in snapshot order, and stamps each
     * with the chat id and member id; unlike the other helpers it reads getReadGuid instead of the
     * data string.
     */
    protected static List<ConversationEntry> buildItemsFromList(ChatRoom chat, ConversationSnapshot snapshot, Map<String, User> members) {
        List<ConversationEntry> entries = snapshot.getReadGuid().getConversations();
        List<ConversationEntry> result = new ArrayList<>(entries.size());
        Iterator<ConversationEntry> iterator = entries.iterator();

        while(iterator.hasNext()) {
            ConversationEntry entry = iterator.next();
            User user = members.get(entry.getKey());
            if (user != null) {
                entry.setPosition(chat.getId());
                entry.setIndex(user.getId());
                result.add(entry);
            }
        }

        return result;
    }

    /**
     * Walks the parsed statuses instead of the members, so the result follows map order, and
     * returns an empty list rather than null when nothing matches.
     */
    protected static List<UserStatus> buildMappedItems(ChatRoom chat, ConversationSnapshot snapshot, Map<String, User> members) {
        Map<String, UserStatus> statuses = parseItemMap(snapshot.getData());
        List<UserStatus> result = new ArrayList<>(statuses.size());
        Iterator<Map.Entry<String, UserStatus>> iterator = statuses.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<String, UserStatus> entry = iterator.next();
            User user = members.get(entry.getKey());
            if (user != null) {
                UserStatus status = entry.getValue();
                status.setState(chat.getId());
                status.setPriority(user.getId());
                status.setLanguage(user.getUserId());
                result.add(status);
            }
        }

        return result;
    }

    /**
     * Empty text and any parse exception both give an empty map, but a null returned by
     * getSavedMap is passed through.
     */
    protected static Map<String, UserStatus> parseItemMap(String data) {
        try {
            return !TextUtils.isEmpty(data) ? (new ChatSettings(data)).getSavedMap() : new HashMap<>();
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * Same parse as parseItemMap, except that a null from getSavedMap also becomes an empty map,
     * so callers always get a map.
     */
    private static Map<String, UserStatus> parseItemMapOrEmpty(String data) {
        Map<String, UserStatus> statuses = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                statuses = (new ChatSettings(data)).getSavedMap();
            } catch (Exception e) {
                statuses = new HashMap<>();
            }
        }

        if (statuses == null) {
            statuses = new HashMap<>();
        }

        return statuses;
    }

    public ChatDataProcessor(ChatSyncManager settings) {
        this.settings = settings;
    }

    protected UserDao getChatStore() {
        return this.chatStore;
    }

    protected ChatRoom getChat(String key) {
        return this.getUserSource().findByKey(key);
    }

    /**
     * Subclasses map the snapshots to ChatPayload entries and may fail with DbException from the
     * stores.
     */
    public abstract List<ChatPayload> processMessages(List<ConversationSnapshot> snapshots) throws DbException;

    /**
     * Returns this so the setters can be chained.
     */
    public ChatDataProcessor setUserSource(ChatRoomDao userSource) {
        this.userSource = userSource;
        return this;
    }

    protected ChatRoomDao getUserSource() {
        return this.userSource;
    }

    public ChatDataProcessor setChatStore(UserDao chatStore) {
        this.chatStore = chatStore;
        return this;
    }

    public Map<String, User> getUsers() {
        return this.users;
    }

    protected ChatSyncManager getSettings() {
        return this.settings;
    }
}
