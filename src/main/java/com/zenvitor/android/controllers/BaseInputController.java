/*
 * Base for chat input panels. It holds the context, HUD panel and popup helper given at
 * construction and declares the lifecycle a host drives (createView, onShow, onClose,
 * getInputType), with empty defaults for the optional hooks.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.View;

import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.model.ChatInputType;
import com.zenvitor.android.ui.custom.ViewHudPanel;

public abstract class BaseInputController {
    private static int instanceCount = 0;
    protected Context context;
    protected ViewHudPanel panel;
    private PopupController helper;

    protected BaseInputController(Context context, ViewHudPanel panel, PopupController popup) {
        this.context = context;
        this.panel = panel;
        this.helper = popup;
    }

    public abstract void onShow(boolean isTag, Object obj);
    public abstract View createView();
    public void onHeightDelta(int heightDelta) {
    }
    public abstract ChatInputType getInputType();
    public void onPause() {
    }
    public abstract void onClose();

    /*
     * @return true if back is processed
     * */
    public boolean onBackPressed(){
        // By default back is not handled and is left to the caller.
        return false;
    }

    protected PopupController getHelper() {
        return helper;
    }

    protected Context getContext() {
        // Falls back to the application-wide context when none was given.
        return context != null ? context : AppUtils.getContext();
    }

    public void onAttach() {
    }

    public void onDetach() {
    }
}
