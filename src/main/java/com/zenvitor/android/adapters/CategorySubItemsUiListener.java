/*
 * Hides the adapter's empty container, keeping its layout space, whenever the list's system UI
 * visibility changes, whatever the new flags are.
 */
package com.zenvitor.android.adapters;

import android.view.View;

class CategorySubItemsUiListener implements View.OnSystemUiVisibilityChangeListener {
    final AdapterCategorySubItems owner;

    CategorySubItemsUiListener(AdapterCategorySubItems owner) {
        this.owner = owner;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        owner.emptyContainer.setVisibility(View.INVISIBLE);
    }
}
