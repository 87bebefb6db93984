/*
 * Immutable key made of an id, a rank and a label. As a Provider, get returns the label through
 * getDisplayName, and getRank exposes the rank for the caller.
 */
package com.zenvitor.android.chat.notification;

import com.zenvitor.android.database.tables.Provider;

public class ItemKey implements Provider {

    private final int id;
    private final int rank;
    private final String label;

    public ItemKey(int id, String label, int rank)
    {
        this.id = id;
        this.rank = rank;
        this.label = label;
    }

    @Override
    public Object get() {
        return getDisplayName();
    }

    public int getRank() {
        return rank;
    }

    public String getLabel() {
        return label;
    }

    public String getDisplayName() {
        return getLabel();
    }

}
