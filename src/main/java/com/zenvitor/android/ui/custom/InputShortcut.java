/*
 * Keyboard shortcuts reported to an InputShortcutListener; ALT_ENTER is the only one.
 */
package com.zenvitor.android.ui.custom;

public enum InputShortcut {
    ALT_ENTER;
}
