/*
 * Central state holder and factory for the session server tasks. It owns the server settings, the
 * polling service, the message and session sync managers, the two retry limiters and the in-flight
 * timestamp. AuthorizeTask, ChatSyncTask and the token tasks read and change these directly
 * through package access. Errors funnel into handleSessionError and handleSessionRestart, which
 * both end by throwing WebException so the calling task stops, while state and maintenance changes
 * reach the UI as local broadcasts.
 */
package com.zenvitor.android.servers.web.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.R;
import com.zenvitor.android.authorize.AuthResponse;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ResettableCounter;
import com.zenvitor.android.help_classes.config.ServerConfig;
import com.zenvitor.android.help_classes.network.Endpoint;
import com.zenvitor.android.help_classes.network.RequestRace;
import com.zenvitor.android.intents.InstallUpdatesIntent;
import com.zenvitor.android.intents.SplashIntent;
import com.zenvitor.android.net.response.ResponseBody;
import com.zenvitor.android.servers.push.ENotificationReason;
import com.zenvitor.android.servers.push.IChatNotification;
import com.zenvitor.android.servers.push.ManagerNotification;
import com.zenvitor.android.servers.session.JsonSession;
import com.zenvitor.android.servers.web.SessionService;
import com.zenvitor.android.servers.web.WebException;
import com.zenvitor.android.ui.activities.ActivityAutomatedTests;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class SessionController implements NotificationListener {
    /**
     * Built with 5 and spent by handleSessionError when there is no reply; reset when a new
     * session id is applied and on logout.
     */
    private final ResettableCounter connectionLimiter;
    private LocalBroadcastManager broadcaster;
    AtomicReference<String> pendingChatId;
    final SessionSyncManager chatSummary;
    /**
     * Built with 10 and spent by handleSessionRestart; reset after each successful login or sync
     * round and when it runs out.
     */
    final ResettableCounter reconnectLimiter;
    SessionService sessionService;
    final MessageSyncManager messageHandler;
    /**
     * Start time of the login in nanoseconds, or -1 when none is in flight.
     */
    AtomicLong requestStartNanos;
    final ProgramController programController;
    boolean resetOnLogin;
    /**
     * Holds the push token last accepted in a sync round, so an unchanged token is not sent again.
     */
    String lastSessionId;
    /**
     * Set by AuthorizeTask; the other tasks and handleSessionError read their endpoint and ping
     * URL from it, so they need a login run first.
     */
    ServerConfig authSession;

    public SessionController(SessionService sessionService) {
        this.connectionLimiter = new ResettableCounter(5);
        this.reconnectLimiter = new ResettableCounter(10);
        this.resetOnLogin = true;
        this.lastSessionId = null;
        this.requestStartNanos = new AtomicLong(-1L);
        this.pendingChatId = new AtomicReference<>();
        this.sessionService = sessionService;
        // The cast requires the application context to be the ProgramController.
        this.programController = (ProgramController)AppUtils.getContext();
        this.messageHandler = new MessageSyncManager(this);
        this.chatSummary = new SessionSyncManager();
        this.broadcaster = LocalBroadcastManager.getInstance(AppUtils.getContext());
    }

    /**
     * Sends the local broadcast "SessionStateChanged" with What 1 and the given state; login sends
     * 1, the token tasks send 3 and handleSessionError sends 2.
     */
    private void broadcastSessionState(int state) {
        Bundle extras = new Bundle();
        extras.putInt("What", 1);
        extras.putInt("State", state);
        Intent intent = (new Intent()).setAction("SessionStateChanged").putExtras(extras);
        this.broadcaster.sendBroadcast(intent);
    }

    /**
     * Restarts polling with no id and clears the in-flight mark. A given reply is broadcast as
     * maintenance; without one, the connection limiter is spent, and once decrementAndCheck
     * returns false state 2 is broadcast and the ping URL chooses between codes -11 and -10. Every
     * path throws WebException.
     */
    private void handleSessionError(ResponseBody response) throws WebException {
        this.sessionService.startPolling(null);
        this.requestStartNanos.set(-1L);
        if (response == null) {
            if (this.connectionLimiter.decrementAndCheck()) {
                this.sessionService.schedulePoll(true);
            } else {
                this.broadcastSessionState(2);
                String pingUrl = this.authSession.getPingUrl();
                Endpoint endpoint = null;
                if (!TextUtils.isEmpty(pingUrl)) {
                    try {
                        // A failed or missing ping leaves endpoint null, which selects code -10.
                        endpoint = (new RequestRace<>(1, new Endpoint[]{new Endpoint(pingUrl)})).execute();
                    } catch (Exception ignored) {
                    }
                }

                // the maintenance code depends on whether the ping endpoint answered
                if (AppUtils.getProgramController().getCurrentActivity() != null) {
                    if (endpoint != null) {
                        this.broadcastMaintenance((new AuthResponse(-11)).setActive(true));
                    } else {
                        this.broadcastMaintenance((new AuthResponse(-10)).setActive(true));
                    }
                }
            }
        } else {
            this.broadcastMaintenance(response);
        }

        throw new WebException();
    }

    /**
     * Static bridges that let the task classes call the controller's private broadcast and error
     * methods.
     */
    static void access$200(SessionController controller, int state) {
        controller.broadcastSessionState(state);
    }

    static void access$300(SessionController controller, ResponseBody response) throws WebException {
        controller.handleSessionError(response);
    }

    private void broadcastMaintenance(ResponseBody response) {
        Bundle extras = new Bundle();
        // The response travels as its toString text under "Maintenance".
        extras.putString("Maintenance", response.toString());
        Intent intent = (new Intent()).setAction("ActionMaintenance").putExtras(extras);
        this.broadcaster.sendBroadcast(intent);
    }

    static void access$500(SessionController controller, ResponseBody response) {
        controller.broadcastMaintenance(response);
    }

    final void applySessionId(String sessionId) {
        this.sessionService.startPolling(sessionId);
        this.connectionLimiter.reset();
    }

    /**
     * Resets the connection limiter and, unless the automated-test flag is set, logs out to the
     * splash screen with the given message, built on the current activity or on the app context
     * when none is shown.
     */
    final void showConnectionLost(String message) {
        this.connectionLimiter.reset();
        if (!ActivityAutomatedTests.resumed.get()) {
            Context activity = AppUtils.getProgramController().getCurrentActivity();
            SplashIntent intent = new SplashIntent(activity == null ? AppUtils.getContext() : activity);
            intent.setWhat(message);
            intent.setTitle(this.sessionService.getString(R.string.connection_lost));
            AppUtils.getProgramController().logoutAndRedirect(intent);
        }

    }

    /**
     * Counts a reconnect attempt; when decrementAndCheck returns false the limiter is refilled and
     * a poll is scheduled. It always throws WebException, so callers stop.
     */
    final void handleSessionRestart() throws WebException {
        if (!this.reconnectLimiter.decrementAndCheck()) {
            this.reconnectLimiter.reset();
            this.sessionService.schedulePoll(true);
        }

        throw new WebException();
    }

    /**
     * Hands the session server's update commands to the install-updates screen, which applies
     * them in front of the user; false when no screen is shown, and the caller applies them in
     * the background.
     */
    final boolean installUpdates(List<JsonSession> commands) {
        Activity activity = this.programController.getCurrentActivity();
        // While the automated-test flag is set, the commands also go to the background path.
        if (activity == null || ActivityAutomatedTests.resumed.get())
            return false;
        InstallUpdatesIntent intent = new InstallUpdatesIntent(activity);
        intent.setCommands(commands);
        activity.startActivity(intent.buildIntent());
        return true;
    }

    public Runnable createApiRequest(String chatId) {
        return new ApiRequestTask(this, chatId);
    }

    @Override
    public void notifyChatStateChanged() {
        Bundle extras = new Bundle();
        extras.putInt("What", 128);
        Intent intent = (new Intent()).setAction("ChatStateChanged").putExtras(extras);
        this.broadcaster.sendBroadcast(intent);
    }

    @Override
    public <T extends IChatNotification> void showNotifications(List<T> items, int count, ENotificationReason reason) {
        ManagerNotification.showNotification(items, count, reason);
    }

    public Runnable createAuthorizeTask() {
        return new AuthorizeTask(this);
    }

    public Runnable createSecureApiRequest(String chatId) {
        return new SecureApiRequestTask(this, chatId);
    }

    public Runnable createChatSyncTask() {
        return new ChatSyncTask(this);
    }

    public void setPendingChatId(String chatId) {
        this.pendingChatId.set(chatId);
    }

    public MessageSyncManager getMessageHandler() {
        return this.messageHandler;
    }

    /**
     * Returns 1 only when no login is in flight and both limiters report isAtLimit; every other
     * case gives 0.
     */
    public int isReady() {
        return this.requestStartNanos.get() >= 0L || !this.connectionLimiter.isAtLimit() || !this.reconnectLimiter.isAtLimit() ? 0 : 1;
    }

    public SessionSyncManager getChatSummary() {
        return this.chatSummary;
    }
}
