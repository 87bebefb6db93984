/*
 * Carries the paging and query values for NewsLoadTask, plus two flags. stored turns on the WebDao
 * cache read and write, and refresh skips the cache read.
 */
package com.zenvitor.android.help_classes;

public class NewsRequest {
    private final int offset;
    private final String query;

    private boolean stored;
    private final int limit;
    private boolean refresh;
    private long storedAt;

    /**
     * Callers pass the page size first and then the offset, e.g. (20, 0, language).
     */
    public NewsRequest(int limit, int offset, String query) {
        this.offset = offset;
        this.limit = limit;
        this.query = query;
    }

    /**
     * Returns this so the flag setters can be chained after the constructor.
     */
    public NewsRequest setRefresh(boolean refresh) {
        this.refresh = refresh;
        return this;
    }

    public NewsRequest setStored(boolean stored, long storedAt) {
        this.stored = stored;
        this.storedAt = storedAt;
        return this;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isStored() {
        return stored;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public String getQuery() {
        return query;
    }
}
