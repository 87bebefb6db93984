package com.zenvitor.android.help_classes;

import android.graphics.Rect;

/**
 * bounds is written by TextLine.layoutWords. style and index default to 0.
 */
public class TextWord {
    Rect bounds = new Rect();
    private int index;
    private int style;
    String text;

    public TextWord( String word ) {
        this.text = word;
    }

    public TextWord( String word, int style ) {
        this.text = word;
        this.style = style;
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

    public int getStyle() {
        return style;
    }

    public Rect getBounds() {
        return bounds;
    }
}
