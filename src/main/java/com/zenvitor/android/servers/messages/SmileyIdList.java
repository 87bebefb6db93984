package com.zenvitor.android.servers.messages;

import java.util.ArrayList;

/**
 * The feedback smileys a message can be answered with (the record's emotype), in menu order.
 * SmileyDrawableCache draws ids 1 to 5.
 */
public class SmileyIdList extends ArrayList<Integer> {

    public SmileyIdList() {
        for (int id = 1; id <= 5; id++)
            add(id);
    }
}
