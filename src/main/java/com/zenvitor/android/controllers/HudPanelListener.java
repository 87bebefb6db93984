/*
 * Events a category list receives from its HUD items; HudPanelForwarder calls every method here
 * except onExpandedChangedAt, forwarding phrase selection, send requests, panel layout and expand
 * changes.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.help_classes.imaging.UrlRequest;
import com.zenvitor.android.phrases.PhraseItem;

public interface HudPanelListener {
    void onStateReset();

	void onActionSelected(int index);

	void onViewShown(View v);

	void onViewsReady(View root, View pivot, View anchor);

	void onItemChanged(PhraseItem phrase, boolean playSound);

	void onEventFired(UrlRequest arg);

	void onExpandedChanged(boolean b);

	void onExpandedChangedAt(boolean b, int direction);

	void onViewsLaidOut(View view, View view2, View view3);

	void onFlagChanged(boolean b);
}
