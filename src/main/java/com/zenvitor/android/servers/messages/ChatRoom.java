package com.zenvitor.android.servers.messages;

import android.text.TextUtils;

import com.zenvitor.android.chat.Countable;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.model.ValueSink;

import java.util.HashMap;
import java.util.Map;

/**
 * Server-fed counters only move forward. setScore, setVersion, setPage and the update methods
 * ignore values that would lower them, so out-of-order snapshots cannot roll state back.
 */
public class ChatRoom implements MessageRecord, ValueSink<MediaInfo> {

    private String name;
    private String avatarUrl;
    private String title;
    private String nickname;
    private String statusText;
    private String bannerUrl;
    private int userId;
    private int flags;

    private int count;
    private int level;
    private int sessionCount;
    private int maxTime;
    private int lastStamp;
    private int score;
    private volatile int version;
    private String subtitle = "";
    private int messageCount;
    private int groupCount;

    private String region = "";
    private int page = 1;
    private String comment = "";
    private String lastMessage;
    public Map<Integer, MediaInfo> itemsById;

    /**
     * Returns 0 when the code has no entry or the settings cannot be read.
     */
    public static int readRank(String code, ChatSettings settings) {
        int rank;
        try {
            UserStatus info = settings.getSavedMap().get(code);
            rank = info != null ? info.getAp() : 0;
        } catch (Exception ex) {
            AppLog.log(ex);
            rank = 0;
        }
        return rank;
    }

    /**
     * Returns 2 when the code has no entry and 0 when reading fails.
     */
    public static int readLevel(String code, ChatSettings settings) {
        int level;
        try {
            UserStatus info = settings.getSavedMap().get(code);
            level = info != null ? info.getSt() : 2;
        } catch (Exception ex) {
            AppLog.log(ex);
            level = 0;
        }
        return level;
    }

    @Override
    public String getChatId() {
        return name;
    }

    @Override
    public void setId(int id) {
        this.userId = id;
    }

    /**
     * Records the last message seen: its id as the version, its label (the message time) as the
     * subtitle, its number as maxTime. The subtitle is taken only with a strictly newer version;
     * an equal version keeps the current one. maxTime only grows.
     */
    public synchronized void mergeStats(Countable stats) {
        if (version < stats.getLimit()) {
            version = stats.getLimit();
            subtitle = stats.getLabel();
        }
        if (maxTime < stats.getCount())
            maxTime = stats.getCount();
    }

    /**
     * Each value goes through its guarded setter, so stale or empty fields are ignored. The
     * nickname is always overwritten, and empty settings data keeps the current region.
     */
    public void applyFrom(ConversationSnapshot snapshot) {
        setVersion(snapshot.getLastViewId());
        setLastReadId(snapshot.getLastReadIndex());
        updateMessageCount(snapshot.getLastPageIndex());
        setNickname(snapshot.getCguid());
        setPage(snapshot.getStartMn());
        updateGroupCount(snapshot.getLimitMn());
        setLastMessageId(snapshot.getLid());
        setLastMessageTime(snapshot.getLit());
        setSubtitle(snapshot.getLvd());
        updateMaxTime(snapshot.getLvmn());
        updateLastStamp(snapshot.getDelto());
        // The region column holds the room's settings JSON, read by readLevelOf/readRankOf.
        String data = snapshot.getData();
        if (!TextUtils.isEmpty(data))
            setRegion(data);
    }

    @Override
    public void accept(MediaInfo mediaInfo) {
        // Keyed by size, so a later item of the same size replaces the earlier one.
        if (itemsById == null) itemsById = new HashMap<>();
        itemsById.put(mediaInfo.size, mediaInfo);
    }

    public void setChatId(String name) {
        this.name = name;
    }

    @Override
    public synchronized int getLastReadId() {
        return score;
    }

    public synchronized void setLastReadId(int score) {
        if (score > this.score)
            this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public synchronized int getVersion() {
        return version;
    }

    public synchronized void setVersion(int version) {
        if (version > this.version)
            this.version = version;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int getType() {
        return level;
    }

    public void setType(int level) {
        this.level = level;
    }

    public void setCreatedTime(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    @Override
    public String getRefName() {
        return title;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    public void setOwnerId(int count) {
        this.count = count;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public int getOwnerId() {
        return count;
    }

    public synchronized void updateMessageCount(int messageCount) {
        if (this.messageCount < messageCount)
            this.messageCount = messageCount;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    @Override
    public int getId() {
        return userId;
    }

    @Override
    public String getUserName() {
        return avatarUrl;
    }

    /**
     * Non-positive values are ignored, so the page never drops below its initial 1.
     */
    public synchronized void setPage(int count) {
        if (count > 0 && count > this.page)
            this.page = count;
    }

    /**
     * An empty comment is ignored so a blank snapshot field does not erase the stored one.
     */
    public void setLastMessageTime(String comment) {
        if (!StringUtils.isEmpty(comment))
            this.comment = comment;
    }

    @Override
    public String getCreatedTime() {
        return bannerUrl;
    }

    public synchronized void updateGroupCount(int avatarCount) {
        if (this.groupCount < avatarCount)
            this.groupCount = avatarCount;
    }

    public synchronized void setSubtitle(String subtitle) {
        if (!StringUtils.isEmpty(subtitle))
            this.subtitle = subtitle;
    }

    /**
     * Parses the settings JSON on every call. Any failure yields 0.
     */
    public int readRankOf(String status) {
        int rank = 0;
        try {
            ChatSettings settings = new ChatSettings(getLanguage());
            rank = readRank(status, settings);
        } catch (Exception ex) {
            AppLog.log(ex);
        }
        return rank;
    }

    @Override
    public String getLanguage() {
        return region;
    }

    public synchronized void setLastMessageId(int sessionCount) {
        if (this.sessionCount < sessionCount)
            this.sessionCount = sessionCount;
    }

    public int readLevelOf(String status) {
        int level = 0;
        try {
            ChatSettings settings = new ChatSettings(getLanguage());
            level = readLevel(status, settings);
        } catch (Exception ex) {
            AppLog.log(ex);
        }
        return level;
    }

    @Override
    public String getChatGuid() {
        return nickname;
    }

    public synchronized void updateMaxTime(int maxTime) {
        if (maxTime > this.maxTime)
            this.maxTime = maxTime;
    }

    @Override
    public String getNickname() {
        return statusText;
    }

    public synchronized void updateLastStamp(int lastStamp) {
        if (lastStamp > this.lastStamp)
            this.lastStamp = lastStamp;
    }

    @Override
    public synchronized int getMessageCount() {
        return messageCount;
    }

    public boolean hasFlag(int flag) {
        // True only when every bit of flag is set, so hasFlag(0) is always true.
        return (getFlags() & flag) == flag;
    }

    @Override
    public int getCount() {
        return page;
    }

    /**
     * For example, page 3 and position 5 give 6, while page 9 and position 5 give 9.
     */
    public int nextPage() {
        return Math.max(getCount(), getPosition() + 1);
    }

    @Override
    public int getPosition() {
        return lastStamp;
    }

    @Override
    public int getGroupCount() {
        return groupCount;
    }

    @Override
    public int getLastMessageId() {
        return sessionCount;
    }

    @Override
    public String getTag() {
        return comment;
    }

    @Override
    public int getMaxTime() {
        return maxTime;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Kept in memory only; the room table has no column for these three.
     */
    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Type 2 is a group room (MessageSyncManager shows such rooms under their ref name).
     */
    public boolean isGroupRoom() {
        return getType() == 2;
    }

    /**
     * State bits 1 and 2: an invitation still pending from the other side or from this user.
     */
    public boolean isPartialIncoming() {
        return hasFlag(1);
    }

    public boolean isPartialOutgoing() {
        return hasFlag(2);
    }

    public boolean isMuted() {
        return hasFlag(4);
    }

    public boolean isHidden() {
        return hasFlag(8);
    }

    public boolean isLocked() {
        return hasFlag(16);
    }
}
