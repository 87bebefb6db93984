/*
 * Holds a start and end pair and its length. A range is invalid when both ends are zero or start
 * exceeds end.
 */
package com.zenvitor.android.help_classes;

public class IntRange {
    public final int start;
    public final int end;

    public static IntRange EMPTY = new IntRange(0, 0);

    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public boolean isInvalid() {
        // EMPTY is therefore invalid, while (3, 3) is valid with length 0.
        return (start == 0 && end == 0) || (start > end);
    }

    public int length() {
        return end - start;
    }
}
