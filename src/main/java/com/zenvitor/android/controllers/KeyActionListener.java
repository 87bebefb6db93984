/*
 * Maps chat-field shortcuts to actions: ALT_ENTER sends the message and returns true (consumed),
 * and any other shortcut returns false (not consumed).
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.ui.custom.InputShortcut;
import com.zenvitor.android.ui.custom.InputShortcutListener;

class KeyActionListener implements InputShortcutListener {
    final ChatInputController owner;

    KeyActionListener(ChatInputController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onShortcut(InputShortcut shortcut) {
        switch (shortcut) {
            case ALT_ENTER:
                this.owner.sendMessage();
                return true;
            default:
                return false;
        }
    }
}
