/*
 * Handles broadcasts from the JPush client and dispatches on the intent action.
 * PushToken.onJPushRegistered receives registration IDs, both from the registration broadcast and,
 * after a reconnect, from JPushInterface. Custom messages are parsed as JSON, and their "alert"
 * field goes to a new PushReceiver tagged "J", the same entry point that GCM messages use with
 * "G". Other actions are either ignored or only logged.
 */
package com.zenvitor.android.servers.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.session.PushToken;

import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // Every broadcast is logged at debug level with all its extras before dispatch.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // The new registration ID is read from the extras and handed to PushToken.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            PushToken.onJPushRegistered(regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // On reconnect the current registration ID is sent again. It is read through the
            // receiver's context.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            if (connected) {
                PushToken.onJPushRegistered(JPushInterface.getRegistrationID(context));
            }

        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Renders each extra as "key:..., value:..." on its own line. The notification id is read as
     * an int and the connection flag as a boolean, because Bundle.getString gives null for values
     * of other types. Every other key is read as a string.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        try {
            // The message must be a JSON object; if parsing fails, the exception is logged and
            // nothing is delivered. Example: {"alert":"hi"} delivers "hi", while an object without
            // "alert" delivers "" from optString.
            if (!TextUtils.isEmpty(message)) {
                JSONObject jsMessage = new JSONObject(message);
                message = jsMessage.optString("alert");

                new PushReceiver().receive(message, "J");
            }
        } catch (Exception e) {
            AppLog.log(e);
        }
    }
}
