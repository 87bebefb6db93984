// Stand-in for Facebook's app invite dialog as the code calls it: no Facebook app is had here, so it
// shows nothing and sends no invite.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

    public static void show(Activity activity, AppInviteContent content) {
    }
}
