/*
 * Base for controllers that render one item inside a ViewHudPanel: subclasses build the view, bind
 * an item by index, and handle visibility, record stopping and back presses.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.model.TextDetail;
import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.ui.custom.ViewHudPanel;

import java.util.List;

public abstract class HudItemController {

    protected ViewHudPanel panel;
    protected HudItemController(ViewHudPanel panel) {
        this.panel = panel;
    }

    public abstract View getView();
	public abstract void bind(BaseItem bi, int index);
    /**
     * Does nothing here; PhraseItemController overrides it and routes bind through it with zero
     * padding.
     */
    public void bindWithPadding(BaseItem bi, int index, int padding, int paddingTop) {}
    public abstract void setVisible(boolean b);
    public abstract void setItems(boolean b, List<TextDetail> tags);
    public abstract void stopRecording();
    /**
     * PhraseItemController returns true only when it closed an open recording HUD.
     */
    public abstract boolean handleBackPressed();
}
