/*
 * Runnable posted by ChatMessageItemView.scheduleUpdate that checks the comment icon's visibility
 * again against the comment timer.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class RefreshTask implements Runnable {
    final ChatMessageItemView owner;

    RefreshTask(ChatMessageItemView itemView) {
        this.owner = itemView;
    }

    @Override
    public void run() {
        // This needs the owner's hudPanel to be set. While a dialog is open or the hud panel is
        // shown, an active timer is started again to keep the icon alive.
        if (owner.dialog != null || owner.hudPanel.getVisibility() == View.VISIBLE) {
            // продлеваем обновление до тех пор пока открыто диалоговое окно
            if (owner.message.getCommentTimer().isActive(false)) {
                owner.message.getCommentTimer().start();
                if (owner.container.getVisibility() != View.VISIBLE) {
                    // A hidden icon gets a plain check, while a shown one is checked again after
                    // the remaining time.
                    owner.updateVisibility(false);
                } else {
                    long delay = owner.message.getCommentTimer().remainingMillis();
                    owner.scheduleUpdate(delay);
                }
            } else {
                owner.updateVisibility(true);
            }
        } else {
            if (!owner.message.getCommentTimer().isActive(true)) {
                // время больше установленного
                owner.updateVisibility(true);
            } else {
                long delay = owner.message.getCommentTimer().remainingMillis();
                // A remainder of zero or less updates at once instead of posting again.
                if (delay > 0)
                    owner.scheduleUpdate(delay);
                else
                    owner.updateVisibility(true);
            }
        }
    }
}
