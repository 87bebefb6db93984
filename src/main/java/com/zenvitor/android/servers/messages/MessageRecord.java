package com.zenvitor.android.servers.messages;

import com.zenvitor.android.database.Identifiable;

/**
 * Read view of a stored chat message. setId is the one setter declared here.
 */
public interface MessageRecord extends Identifiable {
    int getLastReadId();
    int getVersion();
    int getType();
    String getRefName();
    int getFlags();
    int getOwnerId();
    String getTag();
    int getMaxTime();
    int getPosition();
    String getChatGuid();
    String getSubtitle();
    String getChatId();

    String getUserName();
    String getCreatedTime();
    String getLanguage();
    String getNickname();

    int getMessageCount();
    int getCount();

    void setId(int value);

    int getGroupCount();
    int getLastMessageId();
}
