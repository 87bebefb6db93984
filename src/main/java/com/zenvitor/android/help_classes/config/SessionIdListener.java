/*
 * When the observed session id changes to a non-empty value, hands it to SessionManager and
 * triggers message loads in ChatGroupManager; null or empty ids are ignored.
 */
package com.zenvitor.android.help_classes.config;

import android.text.TextUtils;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.observable.ObservableValue;
import com.zenvitor.android.observable.ValueListener;
import com.zenvitor.android.servers.messages.AccessLevels;
import com.zenvitor.android.servers.messages.ChatObserver;
import com.zenvitor.android.servers.chatupdate.ChatGroupManager;
import com.zenvitor.android.servers.session.SessionManager;

public class SessionIdListener implements ValueListener<String> {
    @Override
    public void onValueChanged(ObservableValue<String> observableValue, String oldValue, String newValue) {
        if (!TextUtils.isEmpty(newValue)) {
            SessionManager.updateSessionId(newValue);
            // The load with AccessLevels.LEVELS runs for every non-empty id; the second load, with
            // argument 4, runs only when Authorizer.hasData() is true.
            ChatGroupManager.loadMessages(ChatObserver.EMPTY, true, AccessLevels.LEVELS);
            if (Authorizer.hasData()) {
                ChatGroupManager.loadMessages(ChatObserver.EMPTY, true, 4);
            }
        }
    }
}
