/*
 * Relays events from the rows of AdapterCategorySubItems to that adapter and its optional
 * itemListener. Callbacks about layout, image requests and selection are forwarded only when
 * itemListener is set. Resets, favorite changes and scroll requests act on the adapter or its list
 * directly.
 */
package com.zenvitor.android.adapters;

import android.view.View;

import com.zenvitor.android.controllers.HudItemController;
import com.zenvitor.android.controllers.HudPanelListener;
import com.zenvitor.android.help_classes.imaging.UrlRequest;
import com.zenvitor.android.phrases.PhraseItem;

import java.util.Map;

class CategorySubItemsRowListener implements HudPanelListener {
    final AdapterCategorySubItems owner;

    CategorySubItemsRowListener(AdapterCategorySubItems owner) {
        this.owner = owner;
    }

    @Override
    public void onStateReset() {
        owner.notifyDataSetChanged();
    }

    @Override
    public void onViewsLaidOut(View firstView, View lastView, View selectedView) {
        // The first, last and selected views are passed on unchanged.
        if (owner.itemListener != null)
            owner.itemListener.onActionsShown(firstView, lastView, selectedView);
    }

    @Override
    public void onFlagChanged(boolean visible) {
        // Only a true flag is propagated to the bound holders; false leaves every holder as it is.
        if (visible) {
            for (Map.Entry<Integer, HudItemController> item : owner.viewHolders.entrySet())
                item.getValue().setVisible(visible);
        }
    }

    @Override
    public void onViewShown(View view) {
        owner.scrollToView(view);
    }

    @Override
    public void onActionSelected(int position) {
        if (owner.itemListener != null)
            owner.itemListener.onSubItemSelected(position);
    }

    @Override
    public void onItemChanged(PhraseItem phraseItem, boolean isDiffusion) {
        owner.handleFavoriteChange(phraseItem, isDiffusion);
    }

    @Override
    public void onEventFired(UrlRequest request) {
        if (owner.itemListener != null)
            owner.itemListener.onImageRequested(request);
    }

    @Override
    public void onViewsReady(View firstView, View lastView, View selectedView) {
        // This ready callback is reported to the item listener as onActionsHidden.
        if (owner.itemListener != null)
            owner.itemListener.onActionsHidden(firstView, lastView, selectedView);
    }

    @Override
    public void onExpandedChanged(boolean isDetectable) {
        if (owner.itemListener != null)
            owner.itemListener.onSelectionChanged(isDetectable);
    }
    @Override
    public void onExpandedChangedAt(boolean visible, int position) {
        // Only when the row became visible, a PositionScroller for the position is posted on the
        // list to run after 80 ms.
        if (visible)
            owner.listView.postDelayed(new PositionScroller(this, position), 80);
    }
}
