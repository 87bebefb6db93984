/*
 * Holds a long and a short string resource id, set through chainable package-private setters that
 * return this.
 */
package com.zenvitor.android.servers.messages;

public class AboutTextBuilder {
        private int longResId;
        private int shortResId;

        final AboutTextBuilder setLongResId(int resId) { longResId = resId; return this; }
        final AboutTextBuilder setShortResId(int resId) { shortResId = resId; return this; }
    }
