/*
 * Collects outgoing work in four separate lists (messages, requests, local files and sent local
 * items), built fluently since each add returns the queue. Each list is created on its first add,
 * so its getter returns null until then, while the has methods treat null as empty.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.chat.message.ChatMessageLocal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OutgoingQueue {
    private List<Message> pendingMessages;
    private List<ChatMessage> pendingRequests;
    private List<ChatMessageLocal> pendingFiles;
    private List<ChatMessageLocal> pendingVoice;


    public OutgoingQueue addRequest(ChatMessage request) {
        if (pendingRequests == null)
            pendingRequests = new ArrayList<>();
        pendingRequests.add(request);
        return this;
    }

    public OutgoingQueue addItem(ChatMessageLocal item) {
        return addItem(item, true);
    }

    /**
     * With appendVoice true a sent item goes to the voice list; anything else, including every
     * item when appendVoice is false, goes to the files list. The one-argument overload passes
     * true.
     */
    public OutgoingQueue addItem(ChatMessageLocal item, boolean appendVoice) {
        if (appendVoice && item.isSent()) {
            if (pendingVoice == null)
                pendingVoice = new ArrayList<>();
            pendingVoice.add(item);
        } else {
            if (pendingFiles == null)
                pendingFiles = new ArrayList<>();
            pendingFiles.add(item);
        }
        return this;
    }

    public OutgoingQueue addMessage(Message message) {
        if (pendingMessages == null)
            pendingMessages = new ArrayList<>();
        pendingMessages.add(message);
        return this;
    }

    /**
     * Keeps the items whose id is not positive, in input order: ids 5, 0 and -1 give the items
     * with 0 and -1.
     */
    public <T extends Message> List<T> filterNew(Iterable<T> allMessages) {
        List<T> newMessages = new ArrayList<>();
        for (T msg : allMessages)
            if (msg.getId() <= 0)
                newMessages.add(msg);
        return newMessages;
    }

    public boolean hasRequests() {
        return pendingRequests != null && !pendingRequests.isEmpty();
    }

    public boolean hasFiles() {
        return pendingFiles != null && !pendingFiles.isEmpty();
    }

    public boolean hasVoice() {
        return pendingVoice != null && !pendingVoice.isEmpty();
    }

    public boolean hasMessages() {
        return pendingMessages != null && !pendingMessages.isEmpty();
    }

    public boolean isEmpty() {
        return hasRequests() || hasFiles() || hasVoice();
    }

    public Iterable<ChatMessage> getRequests() {
        return pendingRequests;
    }

    public Iterable<Message> getMessages() {return pendingMessages; }

    public Iterable<ChatMessageLocal> getFiles() {
        return pendingFiles;
    }

    public Collection<ChatMessageLocal> getVoice() {
        return pendingVoice;
    }

}
