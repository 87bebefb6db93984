/*
 * Links Android service binding to SessionManager's shared holder. It stores the SessionBinder on
 * connect and clears it on disconnect, so the manager's bound checks follow the connection.
 */
package com.zenvitor.android.servers.session;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenvitor.android.servers.web.SessionBinder;

final class SessionConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SessionManager.serviceHolder.setBinder((SessionBinder) service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        SessionManager.serviceHolder.clearBinder();
    }
}
