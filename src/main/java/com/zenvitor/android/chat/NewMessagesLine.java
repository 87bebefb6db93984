/*
 * A header entry that marks where new messages begin. It takes its date from a source item and
 * delegates sequence, count, owner, kind and sequence lookup to that item. Its key is the source
 * key prefixed with "new_messages_", so it differs from the source's own key.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.model.ChatCellType;

public class NewMessagesLine extends AbstractEntry {
    private final String tag;
    private final Item source;

    public NewMessagesLine(Item source) {
        super(ItemType.HEADER, source.getDate());
        this.source = source;
        this.tag = "new_messages_" + source.getMessageKey();
    }

    @Override
    public boolean isBefore(Item item) {
        // Never reported as coming before another item.
        return false;
    }

    @Override
    public int getSequence() {
        return this.source.getSequence();
    }

    @Override
    public void copyFrom(Item item) {}

    @Override
    public int getCount() {
        return this.source.getCount();
    }

    @Override
    public String getOwnerName() {
        return this.source.getOwnerName();
    }

    @Override
    public boolean containsSequence(int i) {
        return this.source.containsSequence(i);
    }

    @Override
    public String getDescription() {
        return AppUtils.getProgramController().getString(R.string.new_messages);
    }

    public Item getSource() {
        return this.source;
    }

    @Override
    public int getKind() {
        return this.source.getKind();
    }

    @Override
    public ChatCellType getCellType() {
        return ChatCellType.LINE_NEW_MESSAGES;
    }

    @Override
    public String getMessageKey() {
        return this.tag;
    }
}
