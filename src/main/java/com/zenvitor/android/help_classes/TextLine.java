package com.zenvitor.android.help_classes;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A line of words laid out left to right inside bounds, with its joined text cached until addWord.
 */
public class TextLine {
    private Rect bounds;
    private ArrayList<TextWord> words;
    private String text;

    public TextLine() {
        bounds = new Rect();
        words = new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    public TextLine(TextLine line) {
        bounds = new Rect();
        words = ((ArrayList<TextWord>) line.words.clone());
    }

    public int getLength() {
        Iterator<TextWord> iterator = words.iterator();
        int length = 0;
        while (iterator.hasNext()) {
            length += iterator.next().getText().length();
        }
        return length;
    }

    /**
     * Each word gets the line's full height. left is an int, so every step truncates the measured
     * width and errors accumulate across words.
     */
    public void layoutWords( float textSize, Typeface typeface ) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        int left = bounds.left;
        for (TextWord word : words) {
            word.setBounds( left, bounds.top, (int) (left + paint.measureText(word.text)), bounds.top + bounds.height());
            left += paint.measureText(word.text);
        }
    }

    public void setBounds( int left, int top, int right, int bottom ) {
        this.bounds.set( left, top, right, bottom );
    }

    public void addWord( TextWord word ) {
        words.add(word);
        text = null;
    }

    public ArrayList<TextWord> getWords() {
        return words;
    }

    public Rect getBounds() {
        return bounds;
    }

    public ArrayList<TextWord> getWordList() {
        return this.words;
    }

    /**
     * Changes made through getWords() or TextWord.setText do not invalidate this cache; only
     * addWord does.
     */
    public String getText() {
        if( text == null ) {
            this.text = "";
            for ( TextWord word : words ) {
                this.text = this.text.concat(word.getText());
            }
        }
        return this.text;
    }
}
