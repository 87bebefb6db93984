package com.zenvitor.android.servers.messages;

import android.content.Intent;
import android.content.ServiceConnection;

import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.servers.ServiceBinder;
import com.zenvitor.android.servers.web.ChatBinder;
import com.zenvitor.android.servers.web.ChatService;
import com.zenvitor.android.servers.web.sync.ChatSyncManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Static front for the chat service binder. While unbound, calls are dropped or return a fallback
 * value (NONE, null, "", 0, 1 or an empty map) instead of failing.
 */
public class ChatServiceFacade {
    static final ServiceBinder<ChatBinder> serviceHolder = new ServiceBinder<ChatBinder>(AppUtils.getContext());
    private static ServiceConnection serviceConnection = new ChatServiceConnection();
    public static int timeoutMillis = 5000;

    public static String createChat(ConversationInfo info) {
        // Binding completes asynchronously through ChatServiceConnection. The second check can
        // therefore still fail, and then NONE is returned.
        if (!serviceHolder.isBound()) {
            bindService();
            if (!serviceHolder.isBound()) return ChatSyncManager.NONE;
        }
        return serviceHolder.getBinder().createChat(info);
    }

    /**
     * Returns null when unbound, so callers must check before waiting on the future.
     */
    public static Future<Boolean> requestMessages(ConversationSnapshot delta) {
        Future<Boolean> success;
        if (!serviceHolder.isBound())
            success = null;
        else {
            List<ConversationSnapshot> session = new ArrayList<>(1);
            session.add(delta);
            success = serviceHolder.getBinder().submitChats(session);
        }
        return success;
    }

    /**
     * Synchronized so concurrent callers check and bind one at a time. Flag 0 omits
     * BIND_AUTO_CREATE, so this only attaches to a service that is already running.
     */
    public static synchronized void bindService() {
        if (serviceHolder.isUnbound()) {
            Intent intent = new Intent();
            intent.setAction("BIND");
            intent.setClass(serviceHolder.getContext(), ChatService.class);
            serviceHolder.bindService(intent, serviceConnection, 0);
        }
    }

    public static void addMessage(Message message) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().addMessage(message);
    }

    public static void syncQueue(OutgoingQueue queue) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().handleResult(queue, true);
    }

    /**
     * Clears the ignored and removed marks of the chat (by its id), synced to the server.
     */
    public static void resetChat(String chatId) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().markHidden(chatId);
    }

    public static boolean sendReport(String recipientSecret, String message, String location, int status) {
        return serviceHolder.isBound() && serviceHolder.getBinder().sendAlert(recipientSecret, message, location, status);
    }

    /**
     * The explicit start is what creates and keeps the service running. The bind alone does not
     * create it.
     */
    public static void startStream() {
        if (serviceHolder.isUnbound())
            bindService();
        Intent intent = new Intent();
        intent.setAction("StartStream");
        intent.setClass(serviceHolder.getContext(), ChatService.class);
        serviceHolder.startService(intent);
    }

    /**
     * Starts the chat stream over: the old stream is closed, then a new one is started.
     */
    public static void reset() {
        refreshChats();
        startStream();
    }

    /**
     * Called by the sync thread when it has nothing to send: keeps the facade attached to a chat
     * service that is already running.
     */
    public static void onIdle() {
        bindService();
    }

    /** The locale of the user's first phrasebook language, as last reported by the profile. */
    static String locale;

    public static void setLocale(String value) {
        locale = value;
    }

    public static void setLastChatId(String chatId) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().setLastChatId(chatId);
    }

    public static void refreshChats() {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().closeStream();
    }

    /**
     * Marks the chat as removed.
     */
    public static void removeChat(String recipientSecret) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().markBlocked(recipientSecret);
    }

    public static Boolean isUserBlocked(String recipientSecret) {
        return serviceHolder.isBound() ? serviceHolder.getBinder().hasActiveFlags(recipientSecret) : null;
    }

    public static String getSyncState() {
        return !serviceHolder.isBound() ? "" : serviceHolder.getBinder().getChatId();
    }

    public static int getPendingCount() {
        return serviceHolder.isUnbound() ? 0 : serviceHolder.getBinder().getSyncState();
    }

    /**
     * Marks the chat as ignored.
     */
    public static void hideChat(String chatId) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().markRead(chatId);
    }

    public static long getElapsedMillis() {
        // Reports 1, not 0, while unbound.
        return serviceHolder.isUnbound() ? 1 : serviceHolder.getBinder().getSyncAgeMillis();
    }

    /**
     * Marks the user's chat as ignored at once.
     */
    public static void follow(String chatId) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().unmarkRead(chatId);
    }

    public static Map<String, Message> getPendingByChatId() {
        // A fresh empty map is returned while unbound.
        return serviceHolder.isUnbound() ? new HashMap<String, Message>() : serviceHolder.getBinder().getPendingByChatId();
    }

    /**
     * Clears the ignored and removed marks of the user's chats (by the user's id).
     */
    public static void unfollow(String userId) {
        if (serviceHolder.isBound())
            serviceHolder.getBinder().unmarkHidden(userId);
    }


}
