/*
 * Rate limiter whose tryPass is true only if more than intervalMillis, 3000 by default, have
 * passed since the previous call.
 */
package com.zenvitor.android.help_classes;

import java.util.concurrent.TimeUnit;

public class Throttle {
    private long lastNanos = 0;
    private final long intervalMillis;

    public Throttle() {
        this(3000);
    }

    public Throttle(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public boolean tryPass() {
        long nowNanos = System.nanoTime();
        long timeoutNanos = lastNanos + TimeUnit.NANOSECONDS.convert(intervalMillis, TimeUnit.MILLISECONDS);
        boolean result = nowNanos > timeoutNanos;
        // Updated on refusals too, so with a 3 s interval, calls at 0, 2 and 4 s refuse both later
        // calls.
        lastNanos = nowNanos;
        return result;
    }
}
