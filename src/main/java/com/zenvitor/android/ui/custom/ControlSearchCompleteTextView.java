/*
 * An autocomplete field that filters for any text, even empty text, opens its suggestion list
 * whenever it gains focus and closes the list when focus leaves.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class ControlSearchCompleteTextView extends AutoCompleteTextView {

    public ControlSearchCompleteTextView(Context context) {
        super(context);
    }

    public ControlSearchCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlSearchCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean enoughToFilter() {
        // Returning true removes the minimum-length threshold.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused)
            showDropDown();
        else
           dismissDropDown();
    }
}
