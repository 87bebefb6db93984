/*
 * Wraps one ChatMessage and collects the local messages passed to accept(): deleted ones go into
 * records keyed by payload dec_id, the rest into entries keyed by source id as ChatNodes, and each
 * positive message id into activeIds. The collections are created on first use, so getActiveIds
 * can return null. bestId tracks the entry that getCurrentEntry and getMaxLevel read.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.model.ValueSink;
import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.chat.message.ChatMessageLocal;
import com.zenvitor.android.media.BufferingListener;
import com.zenvitor.android.chat.Countable;
import com.zenvitor.android.chat.Item;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatSession implements ValueSink<ChatMessageLocal>, Countable {
    private final ChatMessage source;
    private Map<Integer, ChatNode> entries;
    private Set<Integer> activeIds;
    private List<ChatSession> children;
    private Map<Integer, ChatMessageLocal> records;
    /**
     * Key into entries of the current best entry; it stays -1 until the first non-deleted message
     * arrives, so getCurrentEntry returns null before then.
     */
    private int bestId = -1;

    public ChatSession(ChatMessage source) {
        this.source = source;
    }

    private void addActiveId(int value) {
        // Zero and negative ids are never stored.
        if (value > 0) {
            if (activeIds == null)
                activeIds = new HashSet<Integer>();
            activeIds.add(value);
        }
    }

    @Override
    public int getLimit() {
        return getBaseLevel();
    }

    public PhraseRecord getPayload(boolean assets) {
        return source.getPayload(assets);
    }

    @Override
    public void accept(ChatMessageLocal local) {
        if (local.isMarkedDeleted()) {
            if (records == null)
                records = new HashMap<Integer, ChatMessageLocal>();
            PhraseRecord pl = local.getPayload(false);
            int dec_id = pl.getDecId();
            // A payload without dec_id reads as -1, so such a deleted message is not stored,
            // though records has still been created.
            if (dec_id > 0)
                records.put(dec_id, local);
        } else {
            if (entries == null)
                entries = new HashMap<Integer, ChatNode>();
            // remember the entry holding the highest message id
            if (bestId < 0 || local.getMessageId() > entries.get(bestId).getMessageId())
                bestId = local.getSourceId();
            entries.put(local.getSourceId(), new ChatNode(this, local));
        }
        // Runs for deleted and kept messages alike.
        addActiveId(local.getMessageId());
    }

    public void attachMedia(BufferingListener observer) {
        source.setProgressListener(observer);
    }

    public void addChild(ChatSession session) {
        if (children == null)
            children = new ArrayList<ChatSession>();
        children.add(session);
    }

    public boolean matchesRank(int flags) {
        // Exact match, unlike hasAll: with flags 0x13, hasAll(0x11) is true but matchesRank(0x11)
        // is false.
        return getFlags() == flags;
    }

    public boolean isNewerThan(Item other) {
        // True only when the source's date is strictly before the other item's date; equal dates
        // give false.
        int dcomp = source.getDate().compareTo(other.getDate());
        if (dcomp < 0)
            return true;
        return false;
    }

    @Override
    public int getCount() {
        return getRankValue();
    }

    public boolean hasAll(int flags) {
        return (getFlags() & flags) == flags;
    }

    @Override
    public String getLabel() {
        return source.getSenderName();
    }

    public boolean containsId(int messageId) {
        // The source's retry count counts as a contained id alongside activeIds.
        return source.getRetryCount() == messageId
                || (activeIds != null && activeIds.contains(messageId));
    }

    public ChatMessage getSource() {
        return source;
    }

    public ChatNode getEntry(int session_id) {
        return entries != null ? entries.get(session_id) : null;
    }

    public int getBaseLevel() {
        return source.getRetryCount();
    }

    public boolean hasEntry(int session_id) {
        return entries != null && entries.get(session_id) != null;
    }

    public int getFlags() {
        return source.getLength();
    }

    ChatMessageLocal findRecord(int phraseId) {
        return records != null ? records.get(phraseId) : null;
    }

    public Date getDate() {
        return source.getDate();
    }

    public int getId() {
        return source.getId();
    }

    public String getTitle() {
        return source.getUrl();
    }

    public PhraseRecord getInfo() {
        return getPayload(false);
    }

    public boolean isLocked() {
        return source.isOutgoing();
    }

    public boolean isOpen() {
        return source.isDeleted();
    }

    public boolean isActive() {
        return source.isFlagged();
    }

    public int getRankValue() {
        return source.getSize();
    }

    public Set<Integer> getActiveIds() {
        return activeIds;
    }

    public int getMaxLevel() {
        ChatNode node = getCurrentEntry();
        // With no current entry this is the retry count; otherwise it is the larger of the two, so
        // entry id 12 and retry count 9 give 12.
        return node == null ? source.getRetryCount() : Math.max(node.getMessageId(), source.getRetryCount());
    }

    public ChatNode getCurrentEntry() {
        return entries != null ? entries.get(bestId) : null;
    }

    public String getSubtitle() {
        return source.getPayload(false).getRefName();
    }
}
