/*
 * Data holder for a search entry's id, order, title, subtitle and time. The id is exposed only
 * through Identifiable.getId.
 */
package com.zenvitor.android.search;

import com.zenvitor.android.database.Identifiable;

public class SearchEntry implements Identifiable {
    private int entryId;
    private int order;
    private String title;
    private String subtitle;
    private long time;

    /**
     * Leaves the numbers at zero and the strings null until the setters run.
     */
    public SearchEntry(){}

    public SearchEntry(int pId, int pOrder, String pTitle, String pSubTitle, long pTime){
        entryId = pId;
        order = pOrder;
        title = pTitle;
        subtitle = pSubTitle;
        time = pTime;
    }
    public int getOrder() {
        return order;
    }
    /**
     * The value set here is read back through getId.
     */
    public void setEntryId(int pEntryId) {
        entryId = pEntryId;
    }
    public void setTime(long pTime) {
        this.time = pTime;
    }
    public void setTitle(String pTitle) {
        this.title = pTitle;
    }
    public String getTitle() {
        return title;
    }
    public void setOrder(int order) {
        this.order = order;
    }
    public void setSubtitle(String pSubTitle) {
        subtitle = pSubTitle;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public long getTime() {
        return time;
    }
    @Override
    public int getId() {
        return entryId;
    }
}
