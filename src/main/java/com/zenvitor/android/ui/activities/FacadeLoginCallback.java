/*
 * Media server callback used while the facade is waiting for authorization. Once media is ready it
 * signals the callback. Otherwise it increases the attempt count and checks again with the same
 * callback, so each event that finds media not ready starts another check.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.MediaFile;

class FacadeLoginCallback extends Callback {
    final ActivityFacade facade;
    final SimpleCallback callback;

    FacadeLoginCallback(ActivityFacade facade, SimpleCallback callback) {
        this.facade = facade;
        this.callback = callback;
    }

    @Override
    public void onEvent(MediaFile response) {
        super.onEvent(response);
        // Only while waiting for authorization
        if (facade.loading) {
            //если авторизация прошла успешно
            if (facade.isMediaReady()) {
                //узнываем что авторизация прошла успешно
                if (callback != null)
                    callback.onDone();
            } else {
                facade.mediaAttempt++;
                facade.checkMediaServer(callback);
            }
        }
    }
}
