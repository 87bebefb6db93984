// Stand-in for Google Play services' InstanceIDListenerService, the base of the app's token refresh
// service. No GCM is had here: there is no token to refresh.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
