/*
 * Ordered list of play requests without duplicates, plus a cursor where -1 means no current item;
 * clear() returns to that state.
 */
package com.zenvitor.android.presentation_module;

import com.zenvitor.android.presentation_module.common.PlayRequest;

import java.util.ArrayList;
import java.util.List;

public class PlayQueue {
    private List<PlayRequest> items;
    private int currentIndex;

    public PlayQueue() {
        items = new ArrayList<>();
        currentIndex = -1;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Moves the cursor and clamps it to the list: with 3 items at index 2, moveBy(1) stays at 2,
     * and on an empty queue the result is -1.
     */
    public void moveBy(int change) {
        currentIndex += change;
        if (currentIndex < 0)
            currentIndex = 0;
        if (currentIndex >= items.size())
            currentIndex = items.size() - 1;
    }

    public void add(PlayRequest record) {
        // Duplicates are found with equals, so an equal request is skipped without notice.
        if (!items.contains(record))
            items.add(record);
    }

    public int size() {
        return items.size();
    }

    public PlayRequest get(int index) {
        return items.get(index);
    }

    public PlayRequest current() {
        return currentIndex > -1 && items.size() > currentIndex ? items.get(currentIndex) : null;
    }

    public void clear() {
        items.clear();
        currentIndex = -1;
    }

    /**
     * Gives each request its index and the total count, so it only reflects requests added before
     * it runs.
     */
    public void updatePositions() {
        int length = items.size();
        for (int i = 0; i < length; i++) {
            PlayRequest current = items.get(i);
            current.setProgress(i, length);
        }
    }
}
