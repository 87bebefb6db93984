/*
 * Contract for a popup with a visibility panel, showing and hiding, keyboard locking and a
 * priority.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.ui.custom.ViewVisibility;

public interface PopupController {
    ViewVisibility	    getPanel();
    void				show();
    void				lockKeyboard();
    void				hide();
    int					getPriority();
}
