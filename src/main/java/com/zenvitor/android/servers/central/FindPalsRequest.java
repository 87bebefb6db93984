/*
 * Parameters for one pals search passed to FindPalsTask: the server filter, the paging, the holder
 * that wraps each result, and whether a cached answer may be reused.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.chat.ImageHolder;
import com.zenvitor.android.help_classes.UserFilter;

public class FindPalsRequest{
    private long timestamp;
    private boolean cached;
    private int take;
    private boolean gamePals;
    private int skip;
    private ImageHolder filter;
    private final UserFilter request;

    /**
     * Also writes take and skip into the given UserFilter, so the caller's filter object is
     * changed and carries the paging into the request.
     */
    public FindPalsRequest(UserFilter request, int take, int skip, ImageHolder filter, boolean gamePals){
        this.take = take;
        this.gamePals = gamePals;
        this.skip = skip;
        this.filter = filter;
        this.request = request;
        this.request.setTake(take);
        this.request.setSkip(skip);
    }

    public ImageHolder getFilter() {
        return filter;
    }

    /**
     * The largest age, in milliseconds, that FindPalsTask accepts for a cached answer; returns
     * this so calls can be chained.
     */
    public FindPalsRequest setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public FindPalsRequest setCached(boolean cached) {
        this.cached = cached;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isGamePals() {
        return gamePals;
    }

    public UserFilter getRequest() {
        return request;
    }
}
