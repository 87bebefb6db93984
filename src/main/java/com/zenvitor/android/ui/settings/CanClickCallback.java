/*
 * Asked by GetStartedFragment on each sign-in click; a false answer makes it show its progress
 * overlay.
 */
package com.zenvitor.android.ui.settings;

public interface CanClickCallback {
    public boolean canClick();
}
