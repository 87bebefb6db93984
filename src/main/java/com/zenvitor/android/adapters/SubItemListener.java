/*
 * Callbacks the category sub-item adapter forwards to its host: a sub-item page is selected,
 * action panels are shown or hidden, an image is requested, or the selection state changes.
 */
package com.zenvitor.android.adapters;

import android.view.View;

import com.zenvitor.android.help_classes.imaging.UrlRequest;

public interface SubItemListener {
    void onSubItemSelected(int position);
    void onActionsHidden(View view, View scrollView, View panelView);
    void onImageRequested(UrlRequest menuId);
    void onSelectionChanged(boolean selectionState);
    void onActionsShown(View view, View scrollView, View panelView);
}
