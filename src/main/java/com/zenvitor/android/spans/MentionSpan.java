package com.zenvitor.android.spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenvitor.android.lessons.Refreshable;

/**
 * A "{...}" mention in a phrase: drawn in its colour without underline; a click refreshes the
 * owner.
 */
public class MentionSpan extends ClickableSpan {
    private final int color;
    private final Refreshable callback;

    public MentionSpan(int color, Refreshable callback) {
        this.color = color;
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        if (callback != null)
            callback.refresh();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
