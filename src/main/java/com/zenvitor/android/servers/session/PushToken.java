/*
 * Keeps one process-wide push token and fetches it lazily on a background pool. getToken returns
 * the cached value; when that value is blank and no fetch is pending, getToken submits a TokenTask
 * that stores the result of fetchGcmToken. fetchGcmToken tries GCM when the server environment id
 * differs from the account's app value and falls back to JPush. JPush registration callbacks also
 * write the token unless GCM has already succeeded, and the gcmRegistered flag coordinates these
 * paths.
 */
package com.zenvitor.android.servers.session;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.android.gms.iid.InstanceID;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.servers.ExecutorPools;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Provides the push registration token, obtained from GCM or JPush.
 * The token is prefixed with the marker of the service it came from ("G" or "J").
 */
public class PushToken {

    /**
     * Single shared instance, so the JPush callback, background fetches and getToken callers all
     * work on the same state.
     */
    private static final PushToken instance = new PushToken();

    /**
     * Null until a fetch or JPush callback stores a value. Null or empty results are also stored,
     * and getToken treats them as blank.
     */
    final AtomicReference<String> token = new AtomicReference<>(null);
    /**
     * Future of the running TokenTask, or null. getToken starts a new fetch only while this is
     * null.
     */
    final AtomicReference<Future> pendingTask = new AtomicReference<>();

    /**
     * Set once GCM returns a token so that later JPush callbacks stop overwriting it. It is
     * volatile because it is written on the pool thread and read on other threads.
     */
    private volatile boolean gcmRegistered;

    private PushToken() {
    }

    public static PushToken getInstance() {
        return instance;
    }

    /**
     * Joins with colons, for example joinTokens("G", "abc") gives "G:abc".
     */
    private static String joinTokens(String... tokens) {
        return tokens == null ? "" : TextUtils.join(":", tokens);
    }

    /**
     * Static entry point for the JPush registration result that writes to the shared instance.
     */
    public static void onJPushRegistered(String token) {
        getInstance().storeJPushToken(token);
    }

    /**
     * An empty value is stored on JPush failure, which getToken treats as blank. The callback
     * does not replace a token once GCM has succeeded.
     */
    private void storeJPushToken(String token) {
        String regToken;
        if (!TextUtils.isEmpty(token)) {
            AppLog.logMessage(String.format("%s: successfully connected to JPUSH! - %s", "PUSH_TOKEN", token));
            regToken = joinTokens("J", token);
        } else {
            AppLog.logMessage(String.format("%s: JPUSH start error", "PUSH_TOKEN"));
            regToken = "";
        }
        if (!gcmRegistered)
            this.token.set(regToken);
    }

    /**
     * Runs on the executor through TokenTask and may block on network calls. Returns a G-prefixed
     * GCM token when one is obtained. When GCM is skipped, yields nothing or throws, it falls back
     * to fetchJPushToken, which can return null.
     */
    final String fetchGcmToken() {
        String regToken = null;
        try {
            Context ctx = AppUtils.getContext();
            int serverId = AppPreferences.instance.getServerSettings().getEnvironmentId();
            int userId = Authorizer.getAccountState().getApp().value;

            // GCM is asked only when the environments differ; otherwise JPush is used
            if (serverId != userId) {
                String gcmRegId = InstanceID.getInstance(ctx).getToken("YOUR_GCM_SENDER_ID", "GCM");
                if (!TextUtils.isEmpty(gcmRegId)) {
                    regToken = joinTokens("G", gcmRegId);
                    gcmRegistered = true;
                    AppLog.logMessage(String.format("%s: successfully received GCM token!", "PUSH_TOKEN"));

                    // After GCM succeeds, JPush is stopped. fetchJPushToken resumes it if JPush is
                    // needed later.
                    stopJPush();
                }
            } else {
                gcmRegistered = false;
            }
        } catch (Exception e) {
            // Clearing the flag on failure lets JPush callbacks store their token again.
            gcmRegistered = false;
            AppLog.logMessage(String.format("%s: GCM registration: %s", "PUSH_TOKEN", e.getMessage()));
        }

        return regToken != null ? regToken : fetchJPushToken();
    }

    private static String fetchJPushToken() {
        String regToken = null;
        Context context = AppUtils.getContext();
        // init runs before the stopped check, so a push service stopped by stopJPush is resumed
        // before the registration id is requested.
        JPushInterface.init(context);
        if (JPushInterface.isPushStopped(context))
            JPushInterface.resumePush(context);

        try {
            // The registration id may be empty, and then this method returns null.
            String jToken = JPushInterface.getRegistrationID(context);
            if (!TextUtils.isEmpty(jToken))
                regToken = joinTokens("J", jToken);

        } catch (Exception e) {
            AppLog.log(e);
        }
        return regToken;
    }

    private static void stopJPush() {
        JPushInterface.stopPush(AppUtils.getContext());
    }

    /**
     * Non-blocking: returns the current value at once, which may be null or blank. In that case it
     * starts a background fetch unless one is pending, so callers must ask again later.
     * Synchronized so two callers cannot both submit a task.
     */
    public synchronized String getToken() {
        String value = token.get();
        if (StringUtils.isBlank(value) && pendingTask.get() == null) {
            pendingTask.set(ExecutorPools.pool.submit(new TokenTask(this)));
        }
        return value;
    }

    /**
     * Clears only a finished task, so getToken does not start a second fetch while one is running.
     */
    public synchronized void clearPendingTask() {
        if (pendingTask.get() != null && pendingTask.get().isDone()) {
            pendingTask.set(null);
        }
    }

}
