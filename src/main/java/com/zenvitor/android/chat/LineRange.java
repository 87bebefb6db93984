/*
 * A list item that carries a start, an end and a label, alongside the item type it was built with.
 */
package com.zenvitor.android.chat;

public class LineRange extends ListItem {
    private int start;
    private int end;
    private String label;

    public LineRange(int i) {
        super(i);
    }

    private LineRange setRange(int i, String str, int i2) {
        this.start = i;
        this.label = str;
        this.end = i2;
        return this;
    }

    /**
     * Returns a new item of the same type with the range set and leaves this instance unchanged.
     * Arguments are ordered start, label, end.
     */
    public LineRange withRange(int i, String str, int i2) {
        return new LineRange(getType()).setRange(i, str, i2);
    }

    public int getStart() {
        return this.start;
    }

    public String getLabel() {
        return label;
    }

    public int getEnd() {
        return end;
    }
}
