/*
 * Holds one text piece with its rectangle, position indexes and color, all plain mutable fields
 * read and written through accessors.
 */
package com.zenvitor.android.help_classes;

import android.graphics.Rect;

/**
 * bounds is written by TextLine.layoutSegments. segmentIndex, index and color default to 0.
 */
public class TextSegment {
    /**
     * One Rect per segment; setBounds overwrites it in place instead of replacing it.
     */
    Rect bounds = new Rect();
    private int index;
    private int segmentIndex;
    private int color;
    String text;

    public TextSegment( String word ) {
        this.text = word;
    }

    /**
     * The only way to set segmentIndex, as no setter exists.
     */
    public TextSegment( String word, int segmentIndex ) {
        this.text = word;
        this.segmentIndex = segmentIndex;
    }

    public String getText() {
        return this.text;
    }

    public void setIndex( int index ) {
        this.index = index;
    }

    public void setBounds( int left, int top, int right, int bottom ) {
        bounds.set( left, top, right, bottom );
    }

    public void setText( String text ) {
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public int getColor() {
        return color;
    }

    public void setColor( int color ) {
        this.color = color;
    }

    /**
     * Returns the live Rect, so edits by the caller change this segment.
     */
    public Rect getBounds() {
        return bounds;
    }
}
