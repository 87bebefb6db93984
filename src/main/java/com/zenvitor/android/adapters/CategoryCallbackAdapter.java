/*
 * Bridges HUD controller callbacks back to the owning sub-item adapter. Each callback either
 * refreshes the adapter, scrolls it, passes on a favourite change, or forwards the event to the
 * adapter's item listener under a different name. For example, onMenuSelected arrives as
 * onImageRequested and onVisibilityChanged arrives as onSelectionChanged.
 */
package com.zenvitor.android.adapters;

import android.view.View;

import com.zenvitor.android.controllers.HudCallbacks;
import com.zenvitor.android.controllers.HudItemController;
import com.zenvitor.android.help_classes.imaging.UrlRequest;
import com.zenvitor.android.phrases.PhraseItem;

import java.util.Map;

class CategoryCallbackAdapter implements HudCallbacks {
    final AdapterCategorySubItems adapter;
    CategoryCallbackAdapter(AdapterCategorySubItems items) {
        adapter = items;
    }
    @Override public void onClear() {
        // A clear from the HUD only asks the adapter to redraw its rows; no data is removed here.
        adapter.notifyDataSetChanged();
    }
    @Override public void onPageSelected(int position) {
        // The item listener is optional, so each forwarded event is dropped silently while it is
        // null.
        if (adapter.itemListener != null)
            adapter.itemListener.onSubItemSelected(position);
    }
    @Override public void onViewClicked(View v) {
        adapter.scrollToView(v);
    }
    @Override public void onPanelsChanged(View view, View scrollView, View panelView) {
        if (adapter.itemListener != null)
            adapter.itemListener.onActionsShown(view, scrollView, panelView);
    }
    @Override public void onItemSelected(PhraseItem item, boolean isFavorite) {
        adapter.handleFavoriteChange(item, isFavorite);
    }
    @Override public void onMenuSelected(UrlRequest menuId) {
        if (adapter.itemListener != null)
            adapter.itemListener.onImageRequested(menuId);
    }
    @Override public void onVisibilityChanged(boolean isVisible) {
        if (adapter.itemListener != null)
            adapter.itemListener.onSelectionChanged(isVisible);
    }
    @Override public void onPanelsHidden(View view, View scrollView, View panelView) {
        if (adapter.itemListener != null)
            adapter.itemListener.onActionsHidden(view, scrollView, panelView);
    }
    @Override public void onEnabledChanged(boolean isEnabled) {
        // Applies the enabled flag as visibility to every controller currently cached in the
        // adapter's position map; rows whose controllers are not in the map are not touched.
        for (Map.Entry<Integer, HudItemController> pair : adapter.viewHolders.entrySet()) {
            pair.getValue().setVisible(isEnabled);
        }
    }
}
