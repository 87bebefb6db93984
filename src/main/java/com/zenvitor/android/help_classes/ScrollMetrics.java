package com.zenvitor.android.help_classes;

/**
 * A measured scroll range in pixels.
 */
public class ScrollMetrics {
    private final int range;

    public ScrollMetrics(int range) {
        this.range = range;
    }

    public int getRange() {
        return range;
    }
}
