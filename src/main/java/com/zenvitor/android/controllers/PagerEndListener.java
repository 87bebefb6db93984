/*
 * Called by StartScreenPager the first time the user gets far enough from the start page to have
 * passed every page.
 */
package com.zenvitor.android.controllers;

public interface PagerEndListener {
    public void onEnd();
}
