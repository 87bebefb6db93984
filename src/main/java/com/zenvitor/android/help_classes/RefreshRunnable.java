/*
 * Deferred task that reapplies a holder's normal style; StatefulViewHolder posts it with a 50 ms
 * delay.
 */
package com.zenvitor.android.help_classes;

class RefreshRunnable implements Runnable {
    final StatefulViewHolder holder;

    RefreshRunnable(StatefulViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.applyNormalStyle();
    }
}
