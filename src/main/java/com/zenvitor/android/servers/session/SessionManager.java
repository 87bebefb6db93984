/*
 * Static facade over the bound SessionService. It binds the service through a shared ServiceBinder
 * and forwards phrasebook, lesson, message and stream requests to the SessionBinder once
 * connected. SessionConnection fills and clears the binder, so each call checks the bound state
 * first. While unbound, forwarding methods do nothing and call no callback, and query methods
 * return 0 or null. Besides the bind and start methods, only sendChatItems triggers a bind, and it
 * is the only one with a local fallback.
 */
package com.zenvitor.android.servers.session;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.zenvitor.android.chat.Converter;
import com.zenvitor.android.chat.WordAudioItem;
import com.zenvitor.android.chat.notification.ChatItem;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.lessons.LessonListSource;
import com.zenvitor.android.lessons.LessonView;
import com.zenvitor.android.servers.ServiceBinder;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.ConversationSnapshot;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.phrasebook.SessionCallback;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.web.SessionBinder;
import com.zenvitor.android.servers.web.SessionService;
import com.zenvitor.android.servers.web.sync.SessionController;
import com.zenvitor.android.servers.web.sync.SyncProgress;
import com.zenvitor.android.servers.web.sync.SyncResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SessionManager {
    /**
     * Created when the class loads with the application context. It is package-visible so
     * SessionConnection can set and clear its binder.
     */
    static final ServiceBinder<SessionBinder> serviceHolder = new ServiceBinder<>(AppUtils.getContext());
    /**
     * One connection object is reused for every bind, so its callbacks always update the same
     * holder.
     */
    private static ServiceConnection connection = new SessionConnection();

    /**
     * Returns 0 while unbound, so callers cannot tell that case from a binder result of 0.
     */
    public static int getSessionValue(String value) {
        if (serviceHolder.isUnbound())
            return 0;
        return serviceHolder.getBinder().lastChatIdFor(value);
    }

    public static void startSessionService() {
        bindSessionService(0);
    }

    /**
     * Synchronized together with the unbound check so concurrent callers do not bind twice. The
     * flags are ORed with BIND_AUTO_CREATE: startSessionService passes 0, and sendChatItems passes
     * BIND_WAIVE_PRIORITY.
     */
    public synchronized static void bindSessionService(int flags) {

        if (serviceHolder.isUnbound()) {
            Intent intent = new Intent();
            intent.setAction("BIND");
            intent.setClass(serviceHolder.getContext(), SessionService.class);

            serviceHolder.bindService(intent, connection, Context.BIND_AUTO_CREATE | flags);
        }
    }

    /**
     * Wraps the item in a one-element list and goes through sendChatItems, so it shares that
     * method's bind and fallback behaviour.
     */
    public static void sendChatItem(ChatItem item, boolean hasMore) {
        List<ChatItem> items = new ArrayList<ChatItem>(1);
        items.add(item);
        sendChatItems(items, hasMore);
    }

    /**
     * Like the other forwarding methods, this drops the request while unbound, and the callback is
     * never invoked.
     */
    public static void request(SessionRequest request, SessionCallback callback) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().loadPhrasebook(request, callback);
    }

    public static void loadLessons(String id, Converter<LessonView, List<WordAudioItem>> converter, LessonListSource listSource) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().loadLessons(id, converter, listSource);

    }

    public static void requestPhrasebooks(String id, SessionCallback callback) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().loadLanguageNames(id, callback);
    }

    public static void sendConversations(Collection<ConversationSnapshot> snapshots) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().enqueueMessages(snapshots);
    }

    public static void applyUpdates(List<JsonSession> sessions) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().processSessions(sessions);
    }

    public static <T extends Message> void syncMessages(List<T> messages, ChatRoom session, Map<String, User> contactLinks) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().applyUpdates(messages, session, contactLinks);
    }

    /**
     * Requests a bind when unbound. The binder arrives through SessionConnection, so it may still
     * be missing at the next check. In that case a new SessionController with a null argument runs
     * the sync on its message handler, using the same items and hasMore flag.
     */
    public static void sendChatItems(List<ChatItem> items, boolean hasMore) {
        if (serviceHolder.isUnbound())
            SessionManager.bindSessionService(Context.BIND_WAIVE_PRIORITY);

        if (serviceHolder.isBound())
            serviceHolder.getBinder().submitSyncResult(items, hasMore);
        else {
            SessionController ctrl = new SessionController(null);
            ctrl.getMessageHandler().runSync(new SyncResult().setEntries(items).setHasMore(hasMore));
        }
    }

    /**
     * Binds first so the binder can become available, then sends a StartStream intent to the same
     * service through startService.
     */
    public static void startStreamService() {
        if (serviceHolder.isUnbound())
            SessionManager.startSessionService();

        Intent intent = new Intent();
        intent.setAction("StartStream");
        intent.setClass(serviceHolder.getContext(), SessionService.class);
        serviceHolder.startService(intent);
    }

    public static void loadCategories(SessionRequest request, SessionCallback callback) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().loadLanguages(request, callback);
    }

    public static void updateSessionId(String sessionId) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().setPendingChatId(sessionId);
    }

    /**
     * Asks the binder to close its stream and does not unbind.
     */
    public static void stopSessionService() {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().closeStream();
    }

    public static void loadPhrases(SessionRequest request, SessionCallback callback) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().loadCategories(request, callback);
    }

    public static void clearChat(String sessionId) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().createChat(sessionId);
    }

    public static void getWebService() {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().refresh();
    }

    public static void requestCategory(SessionRequest request, SessionCallback sessionCallback) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().loadCategoriesForLang(request, sessionCallback);
    }

    /**
     * Returns 0 while unbound, otherwise the binder's isReady value.
     */
    public static int getSessionStatus() {
        if (serviceHolder.isUnbound())
            return 0;
        return serviceHolder.getBinder().isReady();
    }

    public static void search(SessionRequest request, SessionCallback sessionCallback) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().loadText(request, sessionCallback);
    }

    /**
     * Returns null while unbound, so callers must check before use.
     */
    public static SyncProgress getWebClient() {
        if (serviceHolder.isUnbound())
            return null;

        return serviceHolder.getBinder().getSyncProgress();
    }
}
