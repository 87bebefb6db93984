/*
 * Holds WallpaperChooser's tab buttons keyed by WallpaperTab and styles them. select first
 * restyles every registered button as unselected, then styles the chosen one as selected and
 * records it. styleTab picks a left or right gray drawable in its normal or selected state and
 * sets the same text colour either way.
 */
package com.zenvitor.android.controllers;

import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class WallpaperTabs {
    final WallpaperChooser owner;
    private Map<WallpaperTab, TextView> tabViews;
    private WallpaperTab selected;

    public WallpaperTabs(WallpaperChooser owner) {
        this.owner = owner;
        // SYSTEM is the selection before any select call, matching the first tab WallpaperChooser
        // selects.
        this.selected = WallpaperTab.SYSTEM;
        tabViews = new HashMap<>();
    }

    public WallpaperTab getSelected() {
        return this.selected;
    }

    public void styleTab(TextView btn, WallpaperTab tab, boolean isSelected) {
        int bkResId = 0;
        // The text colour is the same for selected and unselected tabs; only the background
        // changes.
        int textColor = AppUtils.getContext().getResources().getColor(R.color.lrp_gray2);

        switch (tab) {
            case CUSTOM:
                bkResId = isSelected ? R.drawable.btn_gray_right_selected : R.drawable.btn_gray_right_normal;
                break;
            case SYSTEM:
                bkResId = isSelected ? R.drawable.btn_gray_left_selected : R.drawable.btn_gray_left_normal;
                break;
            default:
        }

        btn.setBackgroundResource(bkResId);
        btn.setTextColor(textColor);
    }

    public void select(WallpaperTab tab) {
        refreshTabs();
        // The tab must be registered first, otherwise tabViews.get returns null and styleTab fails
        // on it.
        styleTab(tabViews.get(tab), tab, true);
        this.selected = tab;
    }

    public void registerTab(WallpaperTab tab, TextView view) {
        view.setTag(tab);
        view.setOnClickListener(new TabClickListener(this));
        // Registering the same tab again replaces its map entry, and the old view is no longer
        // styled.
        tabViews.put(tab, view);
    }

    public void refreshTabs() {
        for (TextView view : tabViews.values()) {
            // The tag written by registerTab tells which tab each view belongs to.
            WallpaperTab tab = (WallpaperTab) view.getTag();
            styleTab(view, tab, false);
        }
    }
}
