/*
 * Clears the restriction notice reference when it closes, which lets canSend show the notice again
 * on a later tap.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class RestrictionDismissListener implements DialogInterface.OnDismissListener {
    final ChatMessageItemView owner;

    RestrictionDismissListener(ChatMessageItemView itemView) {
        this.owner = itemView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.owner.restrictionDialog = null;
    }
}
