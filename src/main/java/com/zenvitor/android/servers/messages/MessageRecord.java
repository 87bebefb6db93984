package com.zenvitor.android.servers.messages;

import com.zenvitor.android.database.Identifiable;

/**
 * Read view of a stored chat message. setStatus is the one setter declared here.
 */
public interface MessageRecord extends Identifiable {
    int getSenderId();
    int getChatType();
    int getTime();
    String getText();
    int getRole();
    int getUnread();
    String getTag();
    int getIndex();
    int getPosition();
    String getChatGuid();
    String getLabel();

    String getUserName();
    String getAvatar();
    String getLanguage();
    String getPhone();
    String getNickname();

    int getFlags();
    int getCount();

    void setStatus(int value);

    int getWidth();
    int getHeight();
}
