/*
 * Parameters for ProfilesLoadTask: either a keyword query or a list of section ids, plus paging
 * and cache settings, which are set together through setStored. category stays null until
 * setStored is called, and loadProfiles reads it only for stored requests. timestamp is the
 * maximum cache age in milliseconds.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.network.request.SearchParamsRequest;

import java.util.List;

public class ProfilesRequest {

    private List<SearchParamsRequest> ids;
    private String query;
    private SearchFilter category;

    private int offset;
    private int limit;
    private long timestamp;

    private boolean stored;
    private boolean refresh;

    /**
     * The query form; ids stays null.
     */
    public ProfilesRequest(String query, int offset, int limit) {
        this.query = query;
        this.offset = offset;
        this.limit = limit;
    }

    /**
     * The ids-only form, with offset and limit both 0; query stays null.
     */
    public ProfilesRequest(List<SearchParamsRequest> ids) {
        this(ids, 0, 0);
    }

    public ProfilesRequest(List<SearchParamsRequest> ids, int offset, int limit) {
        this.ids = ids;
        this.offset = offset;
        this.limit = limit;
    }

    public ProfilesRequest setRefresh(boolean refresh) {
        this.refresh = refresh;
        return this;
    }

    public ProfilesRequest setStored(boolean stored, long timestamp, SearchFilter category) {
        this.stored = stored;
        this.timestamp = timestamp;
        this.category = category;
        return this;
    }

    public List<SearchParamsRequest> getIds() {
        return ids;
    }

    public String getQuery() {
        return query;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isStored() {
        return stored;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public SearchFilter getCategory() {
        return category;
    }
}
