package com.zenvitor.android.help_classes;

import android.graphics.Rect;
import android.view.View;

/**
 * View geometry in screen coordinates.
 */
public class ViewBounds {

    /**
     * The view's rectangle on the screen.
     */
    public static Rect getBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Measures the view at its wanted size; the measured height is the scroll range.
     */
    public static ScrollMetrics measure(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return new ScrollMetrics(view.getMeasuredHeight());
    }
}
