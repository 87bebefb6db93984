package com.zenvitor.android.chat.message;

/**
 * One member of a chat room as stored in the room's member table: the room and user row ids, the
 * member's state, type, language and last viewed message, and the user's global id.
 */
public class ChatMemberInfo {
    public int id;
    public int chatId;
    public int userId;
    public int state;
    public int type;
    public int lastView;
    public String data = "";
    public String language = "";
    public String marker = "";
    public String userGlobalId = "";
}
