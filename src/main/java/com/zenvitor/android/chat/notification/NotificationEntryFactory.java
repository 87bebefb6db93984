/*
 * Adapts NotificationEntry.newInstance to the ItemDeserializer interface that ChatData uses for
 * its "msgs" array. parseItem ignores the marker and builds an entry from the JSON object alone,
 * and getItems returns a new empty list on each call.
 */
package com.zenvitor.android.chat.notification;

import com.zenvitor.android.servers.messages.ItemDeserializer;
import com.zenvitor.android.servers.push.NotificationEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class NotificationEntryFactory implements ItemDeserializer<NotificationEntry> {
    @Override
    public NotificationEntry parseItem(String marker, JSONObject base)
    {
        return create(marker, base);
    }

    @Override
    public List<NotificationEntry> getItems()
    {
        return new ArrayList<NotificationEntry>();
    }

    public NotificationEntry create(String marker,
                                    JSONObject base)
    {
        return NotificationEntry.newInstance(base);
    }
}
