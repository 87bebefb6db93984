/*
 * Explicit intent to ActivityResetContent carrying one optional message under the "Message" key.
 * setMessage writes it on the sending side, and getMessage reads it on the receiving side,
 * returning null if none was set.
 */
package com.zenvitor.android.intents;

import android.content.Context;
import android.content.Intent;

import com.zenvitor.android.ui.activities.ActivityResetContent;

public class ResetContentIntent extends ActivityIntent {

    public ResetContentIntent(Context context) {
        super(context);
    }

    public ResetContentIntent(Intent intent) {
        super(intent);
    }

    public void setMessage(String message) {
        getIntent().putExtra("Message", message);
    }

    @Override
    protected Class getActivityClass() {
        return ActivityResetContent.class;
    }

    @Override
    public String getAction() {
        return null;
    }

    public String getMessage() {
        return getIntent().getStringExtra("Message");
    }
}
