/*
 * Forwards a click to the owning ButtonListItem's clickListener as onSelected with its item, or
 * does nothing when no listener is set.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final ButtonListItem owner;

    ShareClickListener(ButtonListItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.clickListener != null) {
            owner.clickListener.onSelected(owner.item);
        }
    }
}
