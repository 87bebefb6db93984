package com.zenvitor.android.servers.progress;

import com.zenvitor.android.chat.Item;

import java.util.Comparator;

/**
 * Orders chat items by time, so that a list sorted with it ends with its newest item.
 */
class RecordComparator implements Comparator<Item> {
    RecordComparator(TrainingSession session) {
        this.session = session;
    }

    @Override
    public int compare(Item t1, Item t2) {
        return this.compareMessages(t1, t2);
    }

    public int compareMessages(Item m1, Item m2) {
        // Returns -1 when m1 comes before m2, 1 when m2 comes before m1, and 0 otherwise.
        return m1.isBefore(m2) ? -1 : (m2.isBefore(m1) ? 1 : 0);
    }

    final TrainingSession session;
}
