/*
 * Combines several ChatItems into one list row: the position sums the items' positions and the
 * date comes from the first item. The other ChatItem members return fixed values, empty results or
 * null, and the observer calls do nothing. Items enter through addItem, and getItems hands out the
 * live list.
 */
package com.zenvitor.android.servers.messages;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.chat.BitmapLoadListener;
import com.zenvitor.android.chat.CountryInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CompositeChatList implements ChatItem{
    ArrayList<ChatItem> items = new ArrayList<ChatItem>();


    public int size() {
        return items.size();
    }

    @Override
    public int compareByDate(ChatItem chatItem) {
        // Orders by the first item's date, so it needs at least one item too.
        return this.getDate().compareTo(chatItem.getDate());
    }

    @Override
    public void addObserver(BitmapLoadListener observer) {
    }

    @Override
    public void removeObserver(BitmapLoadListener observer) {

    }

    @Override
    public int getPosition() {
        int res = 0;
        // Items at positions 2 and 3 give 5; an empty list gives 0.
        for (ChatItem item : items) {
            res += item.getPosition();
        }
        return res;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public Date getDate() {
        // An empty list makes get(0) throw IndexOutOfBoundsException, so at least one item must be
        // added first.
        ChatItem item = items.get(0);
        return item.getDate();
    }

    @Override
    public AuthorizeBase getAuthor() {
        return null;
    }

    @Override
    public ChatRoom getStatus() {
        return null;
    }

    @Override
    public String getUniqueKey() {
        // Read from a string resource, so every instance shares the same key.
        return AppUtils.getStringById(R.string.new_chats);
    }

    @Override
    public CharSequence getDisplayText() {
        return "Some Spam";
    }

    @Override
    public String getTitle() {
        return "Last Activity";
    }

    @Override
    public BitmapDrawable getThumbnail() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getTimeLabel() {
        return null;
    }

    @Override
    public List<CountryInfo> getAttachments() {
        return new ArrayList<CountryInfo>();
    }

    @Override
    public boolean isOutgoing() {
        return false;
    }

    @Override
    public boolean isDeleted() {
        return true;
    }

    public List<ChatItem> getItems() {
        // The live list, not a copy: changes made through it alter this item's contents.
        return items;
    }

    public void addItem(ConversationItem item2) {
        items.add(item2);
    }



}
