/*
 * Builds the wallpaper chooser view with two tab buttons and two lists, system and custom, and
 * sends list taps to a WallpaperSelectionListener. getView inflates the layout on its first call,
 * binds the views, registers both tabs with WallpaperTabs selecting SYSTEM, and attaches the click
 * listeners. setSystemAdapter, setCustomAdapter and showList use the lists, so getView must run
 * before them.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;

public class WallpaperChooser {
    private Context context;
    private View rootView;
    private TextView systemButton;
    private TextView customButton;
    private ListView systemList;
    private ListView customList;

    /**
     * Tab styling state, created in the constructor so it exists before getView registers the
     * tabs.
     */
    WallpaperTabs tabs;
    /**
     * Read at click time by the item listeners; it may be null.
     */
    WallpaperSelectionListener listener;

    public WallpaperChooser(final Context context) {

        this.context = context;
        tabs = new WallpaperTabs(this);
    }

    private void bindViews() {
        customButton = (TextView) rootView.findViewById(R.id.btnCustom);
        systemButton = (TextView) rootView.findViewById(R.id.btnSystem);
        customList = (ListView) rootView.findViewById(R.id.lvWallpapersCustom);
        systemList = (ListView) rootView.findViewById(R.id.lvWallpapersSystem);

        // registerTab gives each button a tag and a TabClickListener. bindListeners later replaces
        // those listeners with SystemTabClickListener and CustomTabClickListener, which also
        // switch the visible list.
        tabs.registerTab(WallpaperTab.SYSTEM, systemButton);
        tabs.registerTab(WallpaperTab.CUSTOM, customButton);
        // Only styles SYSTEM as selected; list visibility is not changed here.
        tabs.select(WallpaperTab.SYSTEM);
    }

    private void bindListeners() {
        customList.setOnItemClickListener(new CustomItemClickListener(this));
        systemList.setOnItemClickListener(new SystemItemClickListener(this));

        systemButton.setOnClickListener(new SystemTabClickListener(this));
        customButton.setOnClickListener(new CustomTabClickListener(this));
    }

    public View getView() {
        if (rootView == null) {
            // Inflated with a null parent, so the root's layout params are not taken from any
            // container.
            rootView = LayoutInflater.from(this.context).inflate(
                    R.layout.layout_chosewallpaper, null);

            bindViews();
            // Listeners are bound after bindViews, so the lists and buttons are already found.
            bindListeners();
        }
        return rootView;
    }

    public void setSystemAdapter(final BaseAdapter adapter) {
        systemList.setAdapter(adapter);
    }

    public void setCustomAdapter(final BaseAdapter adapter) {
        customList.setAdapter(adapter);
    }

    /**
     * Uses INVISIBLE, not GONE, so the hidden list keeps its layout space; null changes nothing.
     */
    public void showList(WallpaperTab listType) {
        if (listType == WallpaperTab.CUSTOM) {
            customList.setVisibility(View.VISIBLE);
            systemList.setVisibility(View.INVISIBLE);
        } else if (listType == WallpaperTab.SYSTEM) {
            systemList.setVisibility(View.VISIBLE);
            customList.setVisibility(View.INVISIBLE);
        }
    }

    public void setListener(WallpaperSelectionListener listener) {
        this.listener = listener;
    }
}
