/*
 * Receives load-complete events for portrait images and hands the loaded drawable to every
 * callback waiting on that image in the owning PortraitCache. For a file with a non-empty name it
 * reads the bitmap from BitmapMemoryCache under the display name and removes the waiting list, so
 * the next request for that name starts a fresh load. It then calls each callback the garbage
 * collector has not yet cleared.
 */
package com.zenvitor.android.help_classes;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.central.files.MediaFile;

import java.lang.ref.SoftReference;
import java.util.List;

class CacheLoadListener extends Callback {
    final PortraitCache owner;

    CacheLoadListener(PortraitCache context) {
        owner = context;
    }

    @Override
    public void onEvent(MediaFile mediaFile) {
        if (!TextUtils.isEmpty(mediaFile.getName())) {
            EnabledMediaFile mf = (EnabledMediaFile) mediaFile;
            String name = mf.getDisplayName();
            BitmapDrawable drawable = BitmapMemoryCache.INSTANCE.getBitmap(name);

            // удаляем список обработчиков для изображения
            List<SoftReference<DrawableCallback>> callbacks = owner.pendingCallbacks.remove(name);
            // The waiting list has already been removed, so if the bitmap is missing from memory
            // those callbacks are dropped without being called.
            if (callbacks != null && drawable != null) {
                for (SoftReference<DrawableCallback> callback : callbacks) {
                    DrawableCallback host = callback.get();
                    // если обработчик есть - оповещаем его о загрузке изображения
                    if (host != null)
                        host.onDrawableLoaded(drawable, mf);
                }
            }
        }
    }
}
