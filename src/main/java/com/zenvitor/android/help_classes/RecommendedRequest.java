/*
 * Parameters for RecommendedProfilesTask: a page value sent as the suggestion count, ids to
 * exclude, and two chainable flags. stored turns on the WebDao cache, and refresh skips the cache
 * read.
 */
package com.zenvitor.android.help_classes;

import java.util.List;

public class RecommendedRequest {
    private final int page;
    private final List<String> ids;

    private boolean stored;
    private boolean refresh;
    private long storedAt;

    public RecommendedRequest(int page, List<String> ids) {
        this.page = page;
        // The ids list is kept as given.
        this.ids = ids;
    }

    public RecommendedRequest setRefresh(boolean refresh) {
        this.refresh = refresh;
        return this;
    }

    public RecommendedRequest setStored(boolean stored, long storedAt) {
        this.stored = stored;
        this.storedAt = storedAt;
        return this;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public int getPage() {
        return page;
    }

    public List<String> getIds() {
        return ids;
    }

    public boolean isStored() {
        return stored;
    }
}
