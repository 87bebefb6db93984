/*
 * Reacts to size changes of the emoticon pager by posting an EmoticonLayoutRunnable on the pager,
 * to run 50 ms later.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.ui.custom.SizeChangedListener;

class EmoticonLayoutListener implements SizeChangedListener {
    final EmoticonPagerController owner;

    EmoticonLayoutListener(EmoticonPagerController owner) {
        this.owner = owner;
    }

    @Override
    public void onSizeChanged(final int w, final int h) {
        owner.pager.postDelayed(new EmoticonLayoutRunnable(this), 50);
    }
}
