package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;

import com.zenvitor.android.help_classes.CooldownTimer;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.imaging.FileRequest;
import com.zenvitor.android.help_classes.imaging.TextTarget;
import com.zenvitor.android.model.MessageStatus;
import com.zenvitor.android.chat.message.ChatMessageLocal;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatNode;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.PacketFactory;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.messages.TimeUtils;

import java.lang.ref.SoftReference;
import java.util.Date;

/**
 * Base list item bound to one ChatSession. The view is held softly so the item does not keep a
 * view alive. Attachment wrappers are cached per id until reset.
 */
public abstract class SessionMessageItem<T extends BitmapResultListener> extends MessageItem implements ItemBase<T> {
    private ChatSession conversation;
    /**
     * Starts with an empty reference so getViewer never needs a null check on viewRef itself.
     */
    private SoftReference<T> viewRef = new SoftReference<T>(null);
    private SparseArray<CachedMessage> attachmentCache;
    private CooldownTimer textHolder;
    private CooldownTimer audioHolder;
    private boolean selected;
    private boolean highlighted;
    private MessageStatus audioState = MessageStatus.NONE;
    private static final PermissionFlags audioFilter = new PermissionFlags(PermissionFlags.AUDIO_LINK_FLAG);

    protected T getViewer() {
        return viewRef.get();
    }

    protected SessionMessageItem(boolean z, ChatManager messaging) {
        super(z, messaging);
    }

    @Override
    public Message getMessage() {
        return conversation.getSource();
    }

    @Override
    public int getGroupId() {
        return getMessage().getHeight();
    }

    @Override
    public boolean isPersistent() {
        return getMessage().getId() > 0;
    }

    /**
     * The command goes out at most once while the state stays AUDIO_PLAYED. reset or bind clears
     * the state, so a rebind can send it again.
     */
    public void markAudioPlayed() {
        if (audioState != MessageStatus.AUDIO_PLAYED) {
            audioState = MessageStatus.AUDIO_PLAYED;
            ChatMessageLocal chatMessageLocal = PacketFactory.buildSimpleCommand(getSequence(), getKind());
            getConversation().accept(chatMessageLocal);
            getClient().sendMessage(chatMessageLocal);
        }
    }

    @Override
    public int getId() {
        return conversation.getSource().getId();
    }

    @Override
    public void addVoiceFeedback(FileRequest request) {
        ChatMessageLocal chatMessageLocal = PacketFactory.buildAttachmentCommand(request, getConversation());
        applyMessageChange(chatMessageLocal, true);
    }

    @Override
    public void addTextFeedback(TextTarget progress) {
        applyMessageChange(PacketFactory.buildTextCommand(progress, getConversation()), true);
    }

    /**
     * With sync, the cached new-messages line is cleared first. The record is then added locally
     * before it is sent.
     */
    private void applyMessageChange(ChatMessageLocal chatMessage, boolean sync) {
        if (sync)
            getClient().setCachedData((NewMessagesLine) null);
        getConversation().accept(chatMessage);
        getClient().sendMessage(chatMessage);
    }

    @Override
    public void addListener(T t) {
        viewRef = new SoftReference<T>(t);
    }

    @Override
    public void markRead(CachedMessage cachedMessage) {
        // Only attachments not yet read produce a packet.
        if (!cachedMessage.isRead())
            applyMessageChange(PacketFactory.buildResponseCommand(cachedMessage.getMessage()), false);
    }

    @Override
    public void bind(ChatSession chatSession) {
        // reset drops the state and caches built for the previous session.
        conversation = chatSession;
        reset();
    }

    @Override
    public void setProgressShown(boolean z) {
        selected = z;
    }

    @Override
    public boolean isBefore(Item item) {
        return conversation.isNewerThan(item);
    }

    @Override
    public int getSequence() {
        return conversation.getBaseLevel();
    }

    @Override
    public void removeListener(T t) {
        // Clears only when the given view is still the current one. A view already rebound to
        // another item is left alone. t must not be null.
        if (t.equals(viewRef.get()))
            viewRef = new SoftReference<T>(null);
    }

    @Override
    public void setSentShown(boolean z) {
        this.highlighted = z;
    }

    @Override
    public CooldownTimer getFeedbackTimer() {
        if (audioHolder == null)
            audioHolder = new CooldownTimer();
        return audioHolder;
    }

    @Override
    public void copyFrom(Item item) {
        // Assumes the other item is a SessionMessageItem; anything else throws ClassCastException.
        bind(((SessionMessageItem) item).getConversation());
    }

    @Override
    public int getCount() {
        return conversation.getMaxLevel();
    }

    @Override
    public Date getDate() {
        return conversation.getSource().getDate();
    }

    @Override
    public boolean hasFlag(int i) {
        return conversation.matchesRank(i);
    }

    @Override
    public int getCountValue() {
        return getClient().countUsers();
    }

    protected MessageStatusResolver getExtraHolder() {
        return null;
    }

    @Override
    public ItemState getAssetState() {
        // Without a status resolver the status is NONE.
        if (getExtraHolder() == null) {
            return ItemState.NONE;
        }
        return getExtraHolder().resolveStatus();
    }

    @Override
    public String getOwnerName() {
        return conversation.getLabel();
    }

    @Override
    public boolean containsSequence(int i) {
        return conversation.containsId(i);
    }

    @Override
    public boolean isProgressShown() {
        return selected;
    }

    @Override
    public boolean isSentShown() {
        return highlighted;
    }

    @Override
    public String getStatusText() {
        return getConversation().getSubtitle();
    }

    /**
     * Incoming, or already READ: computed once from NONE, and only when the flags are exactly the
     * audio-link flag. A play count of 0 on entry 4, or no entry, means AUDIO_NEW. READ is never
     * changed by this branch.
     */
    @Override
    public MessageStatus getDeliveryState() {
        Message message = getMessage();
        if (isIncoming() || audioState == MessageStatus.READ) {
            if (audioState == MessageStatus.NONE && audioFilter.hasOnly(message.getLength())) {
                ChatNode entry = getConversation().getEntry(4);
                if (entry != null) {
                    audioState = entry.getPayload(false).getAudio() == 0 ? MessageStatus.AUDIO_NEW : MessageStatus.AUDIO_PLAYED;
                } else {
                    audioState = MessageStatus.AUDIO_NEW;
                }
            }
        } else if (message.getRetryCount() <= 0) {
            audioState = MessageStatus.SEND_PROGRESS;
        } else if (getClient().getFirstUnreadId() >= message.getRetryCount()) {
            audioState = MessageStatus.READ;
        } else {
            audioState = MessageStatus.SENT;
        }
        return audioState;
    }

    @Override
    public CooldownTimer getCommentTimer() {
        if (textHolder == null)
            textHolder = new CooldownTimer();
        return textHolder;
    }

    @Override
    public int getFeedbackType() {
        CachedSize size = getFeedback();
        // Returns 0 when there is no audio attachment.
        return size == null ? 0 : size.getSize();
    }

    @Override
    public boolean isAvatarVisible() {
        return false;
    }

    @Override
    public String getMessageKey() {
        return getMessage().getUrl();
    }

    @Override
    public ChatSession getConversationRef() {
        return getConversation();
    }

    @Override
    public String getDebugInfo() {
        Message message = getMessage();
        // In debug mode this shows raw ids plus full date and time; otherwise only the local time.
        return AppPreferences.instance.getServerSettings().isDeveloperMode() ? String.format("ID:%s / VID:%s / T:%s", Integer.valueOf(message.getRetryCount()), Integer.valueOf(message.getSize()), TimeUtils.formatDateTime(message.getDate()))
                : TimeUtils.getInstance().formatLocalTime(message.getDate());
    }

    private DrawableCallback imageListener = new ImageListener(this);

    @Override
    public BitmapDrawable getImage() {
        return getClient().getUserIcon(getMessage().getRoomId(), imageListener);
    }

    @Override
    public boolean hasTextComment() {
        return hasAttachment(2);
    }

    @Override
    public boolean hasAudioComment() {
        return hasAttachment(34);
    }

    @Override
    public boolean hasFeedback() {
        return hasAttachment(1);
    }

    @Override
    public CachedTextMessage getTextComment() {
        CachedTextMessage cachedMessage = (CachedTextMessage) getAttachment(2);
        // The wrapper is built once per entry and cached under its own getId(). Later calls hit
        // the cache only if that id equals the kind asked for.
        if (cachedMessage == null && getConversation().getEntry(2) != null) {
            cachedMessage = new CachedTextMessage(getConversation().getEntry(2), getClient());
            cacheAttachment(cachedMessage);
        }
        return cachedMessage;
    }

    @Override
    public AudioMessageHolder getAudioComment() {
        AudioMessageHolder cachedMessage = (AudioMessageHolder) getAttachment(34);
        if (cachedMessage == null && getConversation().getEntry(34) != null) {
            cachedMessage = new AudioMessageHolder(getConversation().getEntry(34), getClient());
            cacheAttachment(cachedMessage);
        }
        return cachedMessage;
    }

    @Override
    public CachedSize getFeedback() {
        CachedSize cachedMessage = (CachedSize) getAttachment(1);
        if (cachedMessage == null && getConversation().getEntry(1) != null) {
            cachedMessage = new CachedSize(getConversation().getEntry(1), getClient());
            cacheAttachment(cachedMessage);
        }
        return cachedMessage;
    }

    @Override
    public ChatSession getConversation() {
        return conversation;
    }

    @Override
    public int getRestriction() {
        return getClient().getBlockedFlags();
    }

    /**
     * Everything cleared here is rebuilt lazily on next access.
     */
    public void reset() {
        audioState = MessageStatus.NONE;
        if (attachmentCache != null) {
            attachmentCache.clear();
            attachmentCache = null;
        }
        audioHolder = null;
        textHolder = null;
    }

    @Override
    public void setFeedback(int i) {
        // Only incoming messages that have no entry 1 yet send the range command.
        if(isIncoming() && !hasAttachment(1))
        {
            getClient().setCachedData((NewMessagesLine) null);
            ChatMessageLocal msg = PacketFactory.buildRangeCommand(1, getSequence(), i, getKind());
            getConversation().accept(msg);
            getClient().sendMessage(msg);
        }
    }

    public boolean hasAttachment(int i) {
        return conversation.hasEntry(i);
    }

    protected CachedMessage getAttachment(int i) {
        return this.attachmentCache == null ? null : this.attachmentCache.get(i);
    }

    private void cacheAttachment(CachedMessage cachedMessage) {
        if (attachmentCache == null) {
            attachmentCache = new SparseArray<CachedMessage>();
        }
        attachmentCache.put(cachedMessage.getId(), cachedMessage);
    }

    @Override
    public int getKind() {
        return conversation.getRankValue();
    }
}
