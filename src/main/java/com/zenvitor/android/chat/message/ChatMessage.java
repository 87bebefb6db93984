/*
 * Holds one chat message for the app side of the Message interface and converts it to and from the
 * server message type. setAttachment copies a server message in, and getAttachment builds a new
 * server message from the fields. The JSON payload is stored as a string in jsonString, and a
 * parsed PhraseRecord copy is cached in payload; the synchronized methods keep the two consistent.
 * The volatile status field holds PermissionFlags bits that the is-methods test through getLength.
 * The state field uses bit 1, bit 2 (deleted) and bit 4 (failed).
 */
package com.zenvitor.android.chat.message;

import android.text.TextUtils;

import com.zenvitor.android.database.Identifiable;
import com.zenvitor.android.database.tables.Provider;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.media.BufferingListener;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.messages.PhraseRecord;
import com.zenvitor.android.servers.messages.TimeUtils;

import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;

public class ChatMessage implements Identifiable, Provider, Message {

    private int messageId;
    private String textContent;
    private int ownerType;
    private int subType;
    private int countValue;
    private int mediaType;
    private String sender;
    private PhraseRecord payload;
    /**
     * Serialized payload. The payload field is a lazily parsed copy of it, and getTitle writes
     * that copy back here.
     */
    private String jsonString = "";
    private Date timestamp;
    private int readState;
    private int state;
    /**
     * PermissionFlags bitmask read through getLength. The constructors and setPriority set it;
     * other threads may read it without locking.
     */
    private volatile int status;
    private String contentText = "";
    private String extraText = "";
    /**
     * Stays -1 until setPageIndex runs. getPriority returns it, and getAttachment sends it as the
     * role.
     */
    private int pageIndex = -1;
    private int extraFlags;
    private int sourceId;
    private int groupId;
    private boolean accessed;
    private long accessTime;
    /**
     * A soft reference, so the listener can be collected; setSize checks for null before calling
     * it.
     */
    private SoftReference<BufferingListener> progressListener = new SoftReference<BufferingListener>(null);

    public ChatMessage() {
        this(PermissionFlags.DEFAULT);
    }

    public ChatMessage(int flags) {
        this.status = flags;
    }

    @Override
    public String getSenderName() {
        // Returns the timestamp formatted by TimeUtils, not a stored name; a null date goes
        // straight to formatDateTime.
        return TimeUtils.formatDateTime(getDate());
    }

    public Integer getSubTypeBoxed() {
        return getKind();
    }

    @Override
    public synchronized PhraseRecord getPayload(boolean reload) {
        // Parses jsonString only when reload is true or no cached record exists. An empty string
        // gives an empty PhraseRecord, and a JSONException is logged and replaced by an empty
        // record, so the result is never null.
        try {
            String data = jsonString;
            if (reload || payload == null)
                payload = StringUtils.isEmpty(data) ? new PhraseRecord() : new PhraseRecord(data);
        } catch (JSONException e) {
            AppLog.log(e);
            payload = new PhraseRecord();
        }
        return payload;
    }

    @Override
    public Object get() {
        return getSubTypeBoxed();
    }

    @Override
    public void setState(int state) {
        // Writes messageId, which is the value getId returns.
        this.messageId = state;
    }

    @Override
    public void setSize(int size, int total) {
        // Forwards buffering progress only while the soft-referenced listener is still reachable.
        BufferingListener listener = progressListener.get();
        if (listener != null)
            listener.onBufferingUpdate(size, total);
    }

    public void setProgressListener(BufferingListener progressListener) {
        this.progressListener = new SoftReference<BufferingListener>(progressListener);
    }

    @Override
    public void setAttachment(com.zenvitor.android.servers.messages.ChatMessage msg) {
        // Server messages carrying the LOCAL bit are rejected. For the rest, the server id goes
        // into readState, the message number goes into countValue, and the time is parsed. Message
        // text and data overwrite the current values only when they are non-empty.
        if ((msg.getType() & PermissionFlags.LOCAL) != 0)
            throw new IllegalArgumentException();
        setRetryCount(msg.getId().intValue());
        setRank(msg.getMsgNumber());
        // Clears the failed bit (4, tested by isFailed) and sets bit 1. For example, state 6
        // becomes 2 and then 3.
        state &= ~4;
        state |= 1;
        setTimestampText(msg.getTime());
        String fld = msg.getMsg();
        if (!TextUtils.isEmpty(fld))
            setContentText(fld);
        fld = msg.getData();
        if (!TextUtils.isEmpty(fld))
            setJsonString(fld);
    }

    public synchronized void setPayload(PhraseRecord payload) {
        // Keeps only the string form and drops the cache, so the next getPayload parses the new
        // JSON.
        jsonString = payload.toString();
        this.payload = null;
    }

    public void setContentText(String value) {
        contentText = value;
    }

    @Override
    public void setDate(Date date) {
        timestamp = date;
    }

    @Override
    public int getRetryCount() {
        return readState;
    }

    @Override
    public void setRetryCount(int retryCount) {
        readState  = retryCount;
    }

    public synchronized void setJsonString(String value) {
        jsonString = value;
        // Clearing the cache here makes getPayload reparse the new string instead of returning the
        // old record.
        payload = null;
    }

    @Override
    public int getRoomId() {
        return mediaType;
    }

    @Override
    public void setRoomId(int roomId) {
        mediaType = roomId;
    }

    @Override
    public void setSenderName(String senderName) {
        textContent = senderName;
    }

    @Override
    public int getKind() {
        return subType;
    }

    @Override
    public void setKind(int kind) {
        subType = kind;
    }

    @Override
    public void setBody(String body) {
        sender = body;
    }

    @Override
    public String getBody() {
        return contentText;
    }

    @Override
    public synchronized void setPriority(int status) {
        this.status = status;
    }

    @Override
    public void setTitle(String title) {
        // A null title is ignored, so extraText keeps its previous value, which starts as "".
        if (title != null)
            extraText = title;
    }

    @Override
    public synchronized String getTitle() {
        // When a record is cached, it is serialized back first, so changes made to the object
        // returned by getPayload show up in the returned string.
        if (payload != null)
            jsonString = payload.toString();
        return jsonString;
    }

    public void setExtraFlags(int flags) {
        extraFlags = flags;
    }

    public void setTimestampText(String time) {
        // An empty time leaves the date unchanged. An unparsable time is logged and replaced with
        // the current time.
        try {
            if (!StringUtils.isEmpty(time))
                setDate(TimeUtils.parseDateTime(time));
        } catch (ParseException e) {
            AppLog.log(e);
            setDate(new Date());
        }
    }

    @Override
    public Date getDate() {
        return timestamp;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public int getId() {
        return messageId;
    }

    @Override
    public int getLength() {
        return status;
    }

    public boolean isFlagged() {
        // Tests bit 1 of ownerType, the value setOrder writes and getWidth returns.
        return (getWidth() & 1) != 0;
    }

    @Override
    public void setLength(int length) {
        state = length;
    }

    @Override
    public int getFlags() {
        return extraFlags;
    }

    @Override
    public void setFlags(int flags) {
        extraFlags = flags;
    }

    @Override
    public boolean isFailed() {
        // Bit 4 is cleared by setAttachment and otherwise only set through setLength.
        return (state & 4) != 0;
    }

    /**
     * Kept in memory only; the message table has no column for it.
     */
    public ChatMessage setAsAccessed(boolean accessed) {
        this.accessed = accessed;
        return this;
    }

    public ChatMessage setAccessTime(long time) {
        this.accessTime = time;
        return this;
    }

    @Override
    public boolean isEdited() {
        return false;
    }

    @Override
    public boolean isPinned() {
        // True only when every bit of PINNED is present in status.
        int status = getLength() & PermissionFlags.PINNED;
        return status == PermissionFlags.PINNED;
    }

    public void setPageIndex(int page) {
        pageIndex = page;
    }

    @Override
    public int getOrder() {
        return sourceId;
    }

    @Override
    public void setOrder(int order) {
        ownerType = order;
    }

    @Override
    public boolean isRead() {
        int status = getLength() & PermissionFlags.READ;
        return status == PermissionFlags.READ;
    }

    @Override
    public int getStatus() {
        return state;
    }

    public void setGroupId(int value) {
        groupId = value;
    }

    @Override
    public String getFileName() {
        return textContent;
    }

    @Override
    public void setRank(int rank) {
        countValue = rank;
    }

    @Override
    public int getPriority() {
        return pageIndex;
    }

    @Override
    public String getExtra() {
        return sender;
    }

    @Override
    public String getUrl() {
        return extraText;
    }

    @Override
    public int getWidth() {
        return ownerType;
    }

    @Override
    public int getHeight() {
        return groupId;
    }

    @Override
    public int getSize() {
        return countValue;
    }

    @Override
    public boolean isDeleted() {
        // Bit 2 of state, which setLength writes.
        return (state & 2) == 2;
    }

    public boolean isOutgoing() {
        int status = getLength() & PermissionFlags.OUTGOING;
        return status == PermissionFlags.OUTGOING;
    }

    @Override
    public boolean isSent() {
        // Either the SENT bit or the DELIVERED bit is enough.
        boolean chatMessageIsSentToServer = ((getLength() & PermissionFlags.SENT) != 0)
                || ((getLength() & PermissionFlags.DELIVERED) != 0);
        return chatMessageIsSentToServer;
    }

    @Override
    public com.zenvitor.android.servers.messages.ChatMessage getAttachment() throws JSONException {
        // Builds a new server message from the fields. The data comes from getTitle, so pending
        // edits to the cached payload are included, and the time is formatted from timestamp.
        com.zenvitor.android.servers.messages.ChatMessage msg = new com.zenvitor.android.servers.messages.ChatMessage();
        msg.setIcid(textContent);
        msg.setMsg(contentText);
        msg.setType(status);
        msg.setType2(extraFlags);
        msg.setType3(sourceId);
        msg.setTime(TimeUtils.formatDateTime(timestamp));
        msg.setData(getTitle());
        msg.setTid(messageId);
        msg.setRole(pageIndex);
        return msg;
    }
}
