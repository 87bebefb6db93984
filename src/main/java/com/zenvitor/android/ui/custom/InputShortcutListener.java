/*
 * Receives an InputShortcut and returns a boolean result to the caller.
 */
package com.zenvitor.android.ui.custom;

public interface InputShortcutListener {
    boolean onShortcut(InputShortcut type);
}
