/*
 * Callers set the line's rectangle with setBounds, add TextSegment words, then call layoutSegments
 * with the font to give each word its own rectangle; getLength and getText read the words' text.
 */
package com.zenvitor.android.help_classes;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A line of words laid out left to right inside bounds, with its joined text cached until addSegment.
 */
public class TextLine {
    private Rect bounds;
    private ArrayList<TextSegment> words;
    private String text;

    public TextLine() {
        bounds = new Rect();
        words = new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    public TextLine(TextLine line) {
        bounds = new Rect();
        words = ((ArrayList<TextSegment>) line.words.clone());
    }

    public int getLength() {
        Iterator<TextSegment> iterator = words.iterator();
        int length = 0;
        while (iterator.hasNext()) {
            length += iterator.next().getText().length();
        }
        return length;
    }

    /**
     * Each word spans its measured width and the full line height from bounds.top. Because left is
     * an int, every step truncates: starting from 10, a word 30.6 wide gets 10 to 40, and the next
     * word starts at 40.
     */
    public void layoutSegments( float textSize, Typeface typeface ) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        int left = bounds.left;
        for (TextSegment word : words) {
            word.setBounds( left, bounds.top, (int) (left + paint.measureText(word.text)), bounds.top + bounds.height());
            left += paint.measureText(word.text);
        }
    }

    public int size() {
        return words.size();
    }

    public void setBounds( int left, int top, int right, int bottom ) {
        this.bounds.set( left, top, right, bottom );
    }

    public void addSegment( TextSegment word ) {
        words.add(word);
        text = null;
    }

    /**
     * Returns the live list, the same one that getWordList returns.
     */
    public ArrayList<TextSegment> getSegments() {
        return words;
    }

    public Rect getBounds() {
        return bounds;
    }

    public ArrayList<TextSegment> getWordList() {
        return this.words;
    }

    /**
     * Changes made through getSegments() or TextSegment.setText do not invalidate this cache; only
     * addSegment does.
     */
    public String getText() {
        if( text == null ) {
            this.text = "";
            for ( TextSegment word : words ) {
                this.text = this.text.concat(word.getText());
            }
        }
        return this.text;
    }
}
