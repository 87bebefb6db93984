/*
 * Forwards a click on a PalsExpandItem's view to its PalClickListener with the item's data, and
 * does nothing while no listener is set.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.view.View.OnClickListener;

class PalsExpandClickListener implements OnClickListener {
    final PalsExpandItem owner;

    PalsExpandClickListener(PalsExpandItem item) {
        this.owner = item;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.listener != null)
            owner.listener.onPalClick(owner.item);
    }
}
