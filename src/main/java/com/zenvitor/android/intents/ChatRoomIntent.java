/*
 * Carries chat room parameters (chat type, chat id, user and whether it was launched from a
 * notification) as extras on an explicit intent to ActivityChatRoom, and reads them back on the
 * receiving side.
 */
package com.zenvitor.android.intents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.ui.activities.ActivityChatRoom;

public class ChatRoomIntent extends ActivityIntent {

    public ChatRoomIntent(Context context) {
        super(context);
    }

    public ChatRoomIntent(Intent intent) {
        super(intent);
    }

    public void setChatType(int chatType) {
        getIntent().putExtra("ChatType", chatType);
    }

    public void setUser(IUser user) {
        // putExtra only accepts the user if IUser is Parcelable or Serializable; no getter here
        // reads it back, so receivers fetch it from getExtras.
        getIntent().putExtra("User", user);
    }

    public void setChatId(String chatId) {
        getIntent().putExtra("ChatId", chatId);
    }

    public void setLaunchFromNotify(boolean launchFromNotify) {
        getIntent().putExtra("launchFromNotify", launchFromNotify);
    }

    @Override
    protected Class getActivityClass() {
        return ActivityChatRoom.class;
    }

    @Override
    public String getAction() {
        return null;
    }

    public String getChatId() {
        return getIntent().getStringExtra("ChatId");
    }

    public int getChatType() {
        // An unset chat type reads as 0.
        return getIntent().getIntExtra("ChatType", 0);
    }

    public boolean isLaunchFromNotify() {
        return getIntent().getBooleanExtra("launchFromNotify", false);
    }

    public Bundle getExtras() {
        return getIntent().getExtras();
    }
}
