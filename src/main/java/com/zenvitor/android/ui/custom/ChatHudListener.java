/*
 * Callbacks a chat input HUD raises for send, text insertion, clear, focus, keyboard and dismiss
 * events.
 */
package com.zenvitor.android.ui.custom;

public interface ChatHudListener {
    void onSend();

    void onInsertText(String normalText, String formattedText);

    void onClear();

    void onFocus();

    void onHideKeyboard();

    void onDismiss();
}
