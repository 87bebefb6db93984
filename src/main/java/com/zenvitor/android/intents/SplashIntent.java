/*
 * Explicit intent to ActivitySplash carrying "What" and "Title" strings, with accessors that also
 * read and remove a "ChatId" extra put there by whoever built the intent.
 */
package com.zenvitor.android.intents;

import android.content.Context;
import android.content.Intent;

import com.zenvitor.android.ui.activities.ActivitySplash;

public class SplashIntent extends ActivityIntent {

    public SplashIntent(Context context) {
        super(context);
    }

    public SplashIntent(Intent intent) {
        super(intent);
    }

    public void setWhat(String what) {
        getIntent().putExtra("What", what);
    }

    public void setTitle(String what) {
        getIntent().putExtra("Title", what);
    }

    @Override
    protected Class getActivityClass() {
        return ActivitySplash.class;
    }

    @Override
    public String getAction() {
        return null;
    }

    public String getWhat() {
        return getIntent().getStringExtra("What");
    }

    public String getTitle() {
        return getIntent().getStringExtra("Title");
    }

    /**
     * Null when no chat id was put on the intent.
     */
    public String getChatId() {
        return getIntent().getStringExtra("ChatId");
    }

    public void clearChatId() {
        // After this call, getChatId on the same Intent returns null.
        getIntent().removeExtra("ChatId");
    }
}
