/*
 * Keeps the pagination dots in step with the pager. Each page selection redraws the dots, offset
 * by one when the adapter has an extra page. The scroll callbacks do nothing.
 */
package com.zenvitor.android.controllers;

import android.support.v4.view.ViewPager;

class EmoticonPageChangeListener implements ViewPager.OnPageChangeListener {
    final EmoticonPagerController owner;

    EmoticonPageChangeListener(EmoticonPagerController owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        owner.updateDots(position, owner.getAdapter().hasExtra() ? 1 : 0);
    }
}
