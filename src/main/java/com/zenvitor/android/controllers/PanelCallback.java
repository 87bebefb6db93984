/*
 * Declares the callbacks a panel reports to its owner: preparing, showing actions and applying
 * with its header, footer and content views, an item pick as a UrlRequest, state changes and
 * dismissal.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.help_classes.imaging.UrlRequest;

public interface PanelCallback {
    boolean onPrepare(View header,
                      View footer,
                      View content);
    boolean onActionsShown(View header,
                       View footer,
                       View content);
    void onApply(View header,
                 View footer,
                 View content);
    void onItemSelected(UrlRequest url);
    void onStateChanged(int newState);
    void onDismiss();
}
