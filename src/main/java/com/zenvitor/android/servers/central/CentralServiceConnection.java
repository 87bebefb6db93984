/*
 * Keeps the static CentralServiceClient.service field in step with the bound service: connecting
 * stores the binder cast to CentralBinder, and disconnecting sets the field back to null, so
 * readers must check for null before use.
 */
package com.zenvitor.android.servers.central;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenvitor.android.servers.web.CentralBinder;

final class CentralServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        CentralServiceClient.service = (CentralBinder)service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        CentralServiceClient.service = null;
    }
}
