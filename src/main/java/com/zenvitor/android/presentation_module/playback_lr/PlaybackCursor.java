/*
 * Steps an index through a sequence of play pages. The pages come from a list loaded from the
 * shared frame builder or, when no list is loaded, from the builder directly. moveNext and
 * movePrevious shift the index and tell an optional listener the new page and the direction. When
 * there is no page in that direction, they report the start or end instead.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.model.ScrollDirection;
import com.zenvitor.android.presentation_module.common.PlayPage;

import java.util.List;

public class PlaybackCursor {

    /**
     * -1 means before the first page, so the first moveNext lands on 0.
     */
    private int currentIndex = -1;
    private ServiceFrameBuilder builder;
    private List<PlayPage> itemList;
    private PlaybackItemListener listener;

    /**
     * The shared frame builder, taken when first needed: the service is created by the first
     * frame request, after this cursor.
     */
    private ServiceFrameBuilder builder() {
        if (builder == null)
            builder = ServiceFrameBuilder.instance;
        return builder;
    }

    int getCurrentIndex() {
        return currentIndex;
    }

    // Reads from the loaded list when present, otherwise from the shared frame builder.
    PlayPage getItemAt(int index) {
        boolean hasList = itemList != null;
        int count = hasList ? itemList.size() : builder().countFrames();
        if (index >= 0 && index < count)
            return hasList ? itemList.get(index) : builder().getFrameAt(index);
        return null;
    }

    public void setListener(PlaybackItemListener listener) {
        this.listener = listener;
    }

    int getCount() {
        // Uses the same source choice as getItemAt, so the count and the reads stay in step.
        return itemList != null ? itemList.size() : builder().countFrames();
    }

    PlayPage getCurrentItem() {
        // Needs currentIndex to be a valid position; at -1 or past the end, the list or builder is
        // indexed out of range.
        return itemList != null ? itemList.get(currentIndex) : builder().getFrameAt(currentIndex);
    }

    public void loadItems() {
        // Fetches the list only when hasFrames is false and nothing is loaded yet. Otherwise reads
        // keep going to the builder or to the list already loaded.
        if (!builder().hasFrames() && itemList == null) {
            itemList = builder().getFrames();
        }
    }

    public boolean moveNext() {
        // For example, with 3 pages and currentIndex 2, the test 3 < 3 fails, so the index stays 2
        // and onEndReached fires.
        if (currentIndex + 1 < getCount()) {
            ++currentIndex;
            if (listener != null)
                listener.onItemChanged(this, getCurrentItem(), ScrollDirection.Forward);
            return true;
        } else {
            if (listener != null)
                listener.onEndReached(this);
        }
        return false;
    }

    boolean movePrevious() {
        // From index 0, or from the initial -1, there is no previous page, so onStartReached fires
        // and the index is unchanged.
        if (currentIndex - 1 >= 0) {
            --currentIndex;
            if (listener != null)
                listener.onItemChanged(this, getCurrentItem(), ScrollDirection.Backward);
            return true;
        } else {
            if (listener != null)
                listener.onStartReached(this);
        }
        return false;
    }

    void refresh() {
        // Re-sends the current page with direction Same; like getCurrentItem, this needs a valid
        // currentIndex.
        if (listener != null)
            listener.onItemChanged(this, getCurrentItem(), ScrollDirection.Same);
    }

    void reset() {
        // Dropping the list sends reads back to the builder until loadItems runs again.
        itemList = null;
        currentIndex = -1;
    }

    public int getIndex() {
        return currentIndex;
    }
}
