/*
 * Returns portrait drawables at once, falling back to a per-id default while the real image loads,
 * and notifies callers when it arrives. getOrLoadDrawable looks the image up in BitmapMemoryCache
 * by display name. On a miss it queues the caller's callback in pendingCallbacks, and only the
 * first request for a name starts MediaCache.loadImage with the shared CacheLoadListener, which
 * later drains that queue. Defaults must be registered with putDefaultDrawable first, because an
 * unregistered id yields null.
 */
package com.zenvitor.android.help_classes;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.zenvitor.android.cache.MediaCache;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortraitCache implements BitmapProvider {
    public static DrawableCallback defaultCallback = new NoOpCallback();
    // список ожидающих загрузки изображения обработчиков загрузки для каждого изображения
    final Map<String, List<SoftReference<DrawableCallback>>> pendingCallbacks = new HashMap<String, List<SoftReference<DrawableCallback>>>();
    private final Map<Integer, BitmapDrawable> drawables = new HashMap<Integer, BitmapDrawable>();
    private final Callback loadListener = new CacheLoadListener(this);


    /*---методы---*/
    public BitmapDrawable loadDrawable(String imageUrl, int defaultPortraitId, DrawableCallback callback) {
        return getOrLoadDrawable(defaultPortraitId, callback, new EnabledMediaFile(imageUrl));
    }


    @Override
    public BitmapDrawable getOrLoadDrawable(int defaultPortraitId, DrawableCallback callback, EnabledMediaFile mf) {
        BitmapDrawable drawable;
        // An empty name means there is nothing to fetch, so only the default is returned.
        if (TextUtils.isEmpty(mf.getName())) {
            drawable = getDefaultDrawable(defaultPortraitId);
        } else {
            String name = mf.getDisplayName();
            // An enabled file skips the memory lookup and always takes the pending or load path.
            if (mf.isEnabled())
                drawable = null;
            else
                drawable = BitmapMemoryCache.INSTANCE.getBitmap(name);
            if (drawable == null) {
                if (pendingCallbacks.containsKey(name)) {
                    // Callbacks are held softly, so one the collector has cleared is skipped when
                    // the load completes.
                    pendingCallbacks.get(name).add(new SoftReference<DrawableCallback>(callback));
                    drawable = getDefaultDrawable(defaultPortraitId);
                } else {
                    List<SoftReference<DrawableCallback>> callbacks = new ArrayList<SoftReference<DrawableCallback>>();
                    callbacks.add(new SoftReference<DrawableCallback>(callback));
                    pendingCallbacks.put(name, callbacks);
                    drawable = getDefaultDrawable(defaultPortraitId);
                    MediaCache.loadImage(mf, loadListener);
                }
            }
        }
        return drawable;
    }


    /**
     * Возвращает изображение по умолчанию для заданного идентификатора изображения
     *
     * @param defaultPortraitId
     * @return Изображение по умолчанию
     */
    @Override
    public BitmapDrawable getDefaultDrawable(int defaultPortraitId) {
        return drawables.get(defaultPortraitId);
    }

    /**
     * Задает изображение по умолчанию для заданного идентификатора изображения
     *
     * @param defaultPortraitId
     * @param d                 Изображение по умолчанию
     */
    public PortraitCache putDefaultDrawable(int defaultPortraitId, BitmapDrawable d) {
        drawables.put(defaultPortraitId, d);
        return this;
    }


}
