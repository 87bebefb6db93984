/*
 * Holds a locally created message that implements the same Message interface and can be turned
 * into a server message through getAttachment. The two-argument constructor ORs LOCAL into
 * extraFlags, the bitmask returned by getLength. sourceId holds type bits tested by
 * isMarkedDeleted and isSent. The JSON payload uses the same string-plus-cached-record scheme as
 * the synchronized getPayload and its setters. Several accessors return fixed values instead of
 * fields: getBody returns "", getPriority returns -1, isEdited returns true, and isPinned, isRead
 * and isDeleted return false.
 */
package com.zenvitor.android.chat.message;

import android.text.TextUtils;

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

public class ChatMessageLocal implements Message {

    private String contentText = "";
    private PhraseRecord jsonPayload;
    private String jsonString = "";
    private String textContent;
    private String extraText = "";
    private String sender;
    private int subType;
    private int subTypeValue;
    private int state;
    private int ownerType;
    private int countValue;
    private int mediaType;
    private int readState;
    private int messageId;
    private Date timestamp;
    private int extraFlags;
    private int sourceId;
    private int groupId;
    private SoftReference<BufferingListener> progressListener = new SoftReference<BufferingListener>(null);

    public ChatMessageLocal() {
    }

    /**
     * @param sourceId типы сообщения
     * @see com.zenvitor.android.servers.messages.PermissionFlags
     */
    public ChatMessageLocal(int sourceId) {
        // Delegates with DEFAULT flags, so LOCAL is still added.
        this(PermissionFlags.DEFAULT, sourceId);
    }

    /**
     * @param flags    флаги сообщения
     * @param sourceId типы сообщения
     * @see com.zenvitor.android.servers.messages.PermissionFlags
     */
    public ChatMessageLocal(int flags, int sourceId) {
        // LOCAL is ORed in, so every instance built by this constructor carries it. The
        // no-argument constructor leaves extraFlags at 0.
        this.extraFlags = PermissionFlags.LOCAL | flags;
        this.sourceId = sourceId;
    }

    @Override
    public String getSenderName() {
        return TimeUtils.formatDateTime(getDate());
    }

    public int getSourceId() {
        return sourceId;
    }

    public boolean isMarkedDeleted() {
        // Tests bit 0x10 of sourceId. For example, 0x12 gives true and 0x02 gives false.
        return (getSourceId() & 0x10) == 16;
    }

    public int getMessageId() {
        // Returns readState, which setSubType and setRetryCount write; getId returns messageId
        // instead.
        return readState;
    }

    @Override
    public synchronized PhraseRecord getPayload(boolean reload) {
        try {
            // Parses only when no record is cached or reload is requested. An empty string or a
            // JSONException yields an empty PhraseRecord, so the result is never null.
            if (jsonPayload == null || reload) {
                String data = jsonString;
                jsonPayload = StringUtils.isEmpty(data) ? new PhraseRecord() : new PhraseRecord(data);
            }
        } catch (JSONException e) {
            AppLog.log(e);
            jsonPayload = new PhraseRecord();
        }
        return jsonPayload;
    }

    @Override
    public void setState(int state) {
        this.messageId = state;
    }

    @Override
    public void setSize(int size, int total) {
        BufferingListener listener = progressListener.get();
        if (listener != null)
            listener.onBufferingUpdate(size, total);
    }

    @Override
    public void setAttachment(com.zenvitor.android.servers.messages.ChatMessage msg) {
        // Unlike ChatMessage, there is no LOCAL check. The server id is stored in readState
        // through setSubType.
        setSubType(msg.getId().intValue());
        setRank(msg.getMsgNumber());
        // Clears failed bit 4 and sets bit 1. For example, state 4 becomes 0 and then 1.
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
        // Dropping the cache forces the next getPayload to parse the new string.
        jsonPayload = null;
        jsonString = payload.toString();
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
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
        // Writes readState through setSubType; getRetryCount reads it back.
        setSubType(retryCount);
    }

    public synchronized void setJsonString(String jsonString) {
        jsonPayload = null;
        this.jsonString = jsonString;
    }

    @Override
    public int getRoomId() {
        return subType;
    }

    @Override
    public void setRoomId(int roomId) {
        subType = roomId;
    }

    @Override
    public void setSenderName(String senderName) {
        textContent = senderName;
    }

    @Override
    public int getKind() {
        return subTypeValue;
    }

    @Override
    public void setKind(int kind) {
        subTypeValue = kind;
    }

    @Override
    public void setBody(String body) {
        sender = body;
    }

    @Override
    public String getBody() {
        // Always empty. The text is kept in contentText, which getJsonPayloadText returns and
        // getAttachment sends.
        return "";
    }

    @Override
    public void setPriority(int status) {
        // Replaces the whole extraFlags mask, which getLength and needsUpload read, so LOCAL
        // survives only if the caller includes it.
        extraFlags = status;
    }

    /**
     * True while the NEEDS_UPLOAD type bit is set; the upload clears it through setPriority.
     */
    public boolean needsUpload() {
        return (getLength() & PermissionFlags.NEEDS_UPLOAD) != 0;
    }

    @Override
    public void setTitle(String title) {
        extraText = title;
    }

    @Override
    public String getTitle() {
        // A cached record is serialized back into jsonString before it is returned.
        if (jsonPayload != null)
            jsonString = jsonPayload.toString();
        return jsonString;
    }

    public void setSubType(int subType) {
        this.readState = subType;
    }

    public void setTimestampText(String time) {
        try {
            // An empty time keeps the current date. A parse failure is logged and the current time
            // is used.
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

    public void setCountField(int count) {
        mediaType = count;
    }

    @Override
    public int getId() {
        return messageId;
    }

    @Override
    public int getLength() {
        return extraFlags;
    }

    @Override
    public void setLength(int length) {
        state = length;
    }

    @Override
    public int getFlags() {
        return sourceId;
    }

    @Override
    public void setFlags(int flags) {
        sourceId = flags;
    }

    @Override
    public boolean isFailed() {
        return (state & 4) != 0;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public int getOrder() {
        // Returns mediaType, which setCountField writes. setOrder writes ownerType instead, which
        // getWidth returns.
        return getFlagsValue();
    }

    @Override
    public void setOrder(int order) {
        this.ownerType = order;
    }

    @Override
    public int getStatus() {
        return state;
    }

    public void setGroupIdValue(int value) {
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
        return -1;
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
    public boolean isEdited() {
        return true;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public boolean isRead() {
        return false;
    }

    @Override
    public boolean isSent() {
        // Requires both bits 0x02 and 0x20 of sourceId. For example, 0x22 and 0x23 give true,
        // while 0x20 alone gives false.
        return (getSourceId() & 0x22) == 34;
    }


    public int getFlagsValue() {
        return mediaType;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public com.zenvitor.android.servers.messages.ChatMessage getAttachment() throws JSONException {
        // The data field takes jsonString as stored. A cached record edited after the last
        // getTitle or setPayload therefore does not reach the message.
        com.zenvitor.android.servers.messages.ChatMessage msg = new com.zenvitor.android.servers.messages.ChatMessage();
        msg.setIcid(textContent);
        msg.setMsg(contentText);
        msg.setType(extraFlags);
        msg.setType2(sourceId);
        msg.setType3(mediaType);
        msg.setTime(TimeUtils.formatDateTime(timestamp));
        msg.setData(jsonString);
        msg.setTid(messageId);
        return msg;
    }

    public String getJsonPayloadText() {
        // Returns contentText, the message text, not the JSON string.
        return contentText;
    }

}
