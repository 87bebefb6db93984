// Stand-in for Google Play services' GcmListenerService, the base of the app's push receiver service.
// No GCM is had here: nothing registers and no message ever arrives.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    /** A push message: never called, as none arrives. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
