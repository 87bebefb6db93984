/*
 * Loads and checks images and audio files in the background and holds the cache lifetime and URL
 * patterns those requests use. The load and check methods hand off to AsyncTasks on
 * ExecutorPools.pool, whose background work calls downloadImage or downloadAudio, and results come
 * back through Callback. getExpiry fills cacheExpiry lazily from the session settings and, in
 * doing so, re-applies the annotated URL fields through UrlBinder. invalidate clears cacheExpiry
 * so that the next getExpiry reads the settings again.
 */
package com.zenvitor.android.cache;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.config.RemoteKey;
import com.zenvitor.android.help_classes.config.UrlBinder;
import com.zenvitor.android.phrases.FileNode;
import com.zenvitor.android.network.request.DownloadRequest;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.CentralSettings;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.central.files.MediaFile;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaCache {
    @RemoteKey(key = "/v1/Files/%s/%s/%s/Check?audioTag=%s"
            , defaultValue = "/v1/Files/%s/%s/%s/Check?audioTag=%s")
    private static String checkUrlFormat;
    @RemoteKey(key = "/v1/Files/%s/%s/%s.mp3?audioTag=%s&rev=%s"
            , defaultValue = "/v1/Files/%s/%s/%s.mp3?audioTag=%s&rev=%s")
    private static String audioUrlFormat;

    public static AsyncTask<EnabledMediaFile, Integer, EnabledMediaFile> createImageTask(Callback callback) {
        return new ImageLoadTask(callback);
    }

    public static AsyncTask<MediaFile, Integer, MediaFile> createAudioTask(Callback callback) {
        return new AudioLoadTask(callback);
    }

    public static AsyncTask<MediaFile, Integer, Boolean> createCheckTask(Callback callback) {
        return new AudioCheckTask(callback);
    }

    public static void invalidate() {
        cacheExpiry = null;
    }

    /**
     * True only when file caching is on (positive expiry), the file was modified less than
     * 86400000 ms (24 hours) ago and it exists. Example: a file changed 25 hours ago is not fresh.
     */
    public static boolean isFresh(File file) {
        return getExpiry() > 0
                && (System.currentTimeMillis() - file.lastModified() < 86400000L)
                && file.exists();
    }

    public static void loadImage(EnabledMediaFile item, Callback callback) {
        // With no name there is nothing to fetch, so the callback runs at once on the calling
        // thread; here it must not be null, unlike in the task.
        if (TextUtils.isEmpty(item.getName())) {
            callback.onEvent(item);
        } else {
            createImageTask(callback).executeOnExecutor(ExecutorPools.pool, item);
        }
    }

    public static String getPronUrl(String chapterId, String blockId, FileNode fileId) {
        // Called only for its side effect: the first call runs updateExpiry, which applies the
        // static URLs before the pattern is read.
        getExpiry();
        // Example with the default pattern: chapter "c1" and block "b2" give
        // "/v1/Files/c1/pron/b2/Check?audioTag=" followed by fileId's string form.
        return String.format(checkUrlFormat, chapterId, "pron", blockId, fileId);
    }

    public static String getPronUrl(String chapterId, String blockId, FileNode fileId, int rev) {
        getExpiry();
        return String.format(audioUrlFormat, chapterId, "pron", blockId, fileId, rev);
    }

    public static void loadAudio(MediaFile item, Callback callback) {
        if (TextUtils.isEmpty(item.getName())) {
            callback.onEvent(item);
        } else {
            // The expiry travels in the item's width, which the task's DownloadRequest reads back
            // through getWidth.
            item.setWidth(getExpiry());
            createAudioTask(callback).executeOnExecutor(ExecutorPools.pool, item);
        }
    }

    public static void checkAudio(MediaFile item, Callback callback) {
        if (TextUtils.isEmpty(item.getName())) {
            callback.onFlag(false);
        } else {
            item.setWidth(getExpiry());
            createCheckTask(callback).executeOnExecutor(ExecutorPools.pool, item);
        }
    }

    public static void downloadImage(EnabledMediaFile item) {
        try {
            DownloadRequest request = new DownloadRequest(item.getName(), new ImageStreamCallback(item), item.getWidth());
            // The body goes to ImageStreamCallback. A FileNotFoundException is dropped without
            // logging, and other exceptions are logged.
            request.execute();
        } catch (FileNotFoundException e) {
            //do nothing
        } catch (Exception ex) {
            AppLog.log(ex);
        }
    }

    public static void downloadAudio(MediaFile item) {
        try {
            if (!item.exists()) {
                DownloadRequest request = new DownloadRequest(item.getName(), new AudioStreamCallback(item), item.getWidth());
                request.execute();
            }
        } catch (Exception ex) {
            AppLog.log(ex);
        }
    }

    public static synchronized void updateExpiry(boolean cacheResponse) {
        // 86400000 ms (one day) when responses are cached, -1 otherwise. It is stored before the
        // URLs are applied, so it stays set even if applying them fails.
        cacheExpiry = cacheResponse ? 86400000 : -1;

        try {
            UrlBinder.applyStaticUrls(MediaCache.class, Authorizer.getSettings().getMirrorUrl(cacheResponse), cacheResponse);
        } catch (Exception e) {
            AppLog.log(e);
        }
    }

    private static volatile Integer cacheExpiry;

    private static synchronized int getExpiry() {
        // Read once, as invalidate may clear the field at any time.
        Integer expiry = cacheExpiry;
        if (expiry == null) {
            CentralSettings settings = Authorizer.getSession().getSettings();
            boolean isCacheFiles = settings != null && settings.isCacheFiles();
            updateExpiry(isCacheFiles);
            expiry = isCacheFiles ? 86400000 : -1;
        }
        return expiry;
    }
}
