/*
 * Relays events from the emoticon pager adapter to its EmoticonPagerController. It forwards
 * selections to the controller's listener and turns page-count changes into a dots rebuild.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.adapters.EmoticonPagerListener;

class EmoticonAdapterListener implements EmoticonPagerListener {
    final EmoticonPagerController owner;

    EmoticonAdapterListener(EmoticonPagerController owner) {
        this.owner = owner;
    }

    @Override
    public void onBackspace() {
        if (owner.listener != null)
            owner.listener.onMoreRequested();
    }

    @Override
    public void onPageCountChanged(int count, boolean extra) {
        if (owner.pager != null) {
            // The first report only records whether the extra page exists. A later change in that
            // flag jumps the pager back to page 0 before the dots are rebuilt.
            if (owner.recentFlag == null)
                owner.recentFlag = extra;
            else if (owner.recentFlag != extra) {
                owner.recentFlag = extra;
                owner.pager.setCurrentItem(0);
            }
            owner.rebuildDots(count, extra);
        }
    }

    @Override
    public void onEmoticonSelected(String code) {
        if (owner.listener != null)
            owner.listener.onEmoticonSelected(code);
    }
}
