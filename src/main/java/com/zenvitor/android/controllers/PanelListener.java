/*
 * Callbacks from HudPanelAttacher: a chosen non-zero feedback value together with its item, and
 * the panel closing.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.ItemBase;

public interface PanelListener {
    void onPanelItemSelected(int demo, ItemBase itemBase);

    void onPanelClosed();
}
