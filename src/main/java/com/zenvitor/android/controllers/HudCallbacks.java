/*
 * Host-side callbacks for a HUD with left, center and right panels. They cover panel layout
 * changes and hiding, the selection of menu items, pages and phrase items, and changes to
 * visibility and enabled state.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.help_classes.imaging.UrlRequest;
import com.zenvitor.android.phrases.PhraseItem;

public interface HudCallbacks {

	public abstract void onClear();

	public abstract void onViewClicked(View sender);

	public abstract void onPanelsChanged(View leftPanel, View centerPanel, View rightPanel);

	public abstract void onVisibilityChanged(boolean visible);

	public abstract void onMenuSelected(UrlRequest menuItem);

	public abstract void onPageSelected(int currentPage);

	public abstract void onItemSelected(PhraseItem item, boolean fromSearch);

	public abstract void onPanelsHidden(View leftPanel, View centerPanel, View rightPanel);

	public abstract void onEnabledChanged(boolean enabled);

}
