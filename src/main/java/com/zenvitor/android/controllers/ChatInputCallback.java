/*
 * Callback contract for a chat input host: checks and layout on a tag, control and panel view
 * triple, mode and visibility notices, phrase insertion at the end or at a given selection start,
 * clearing, and input results.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.help_classes.imaging.UrlRequest;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.Pack;

public interface ChatInputCallback {
    boolean canHandle(View tag, View control, View panel);
    boolean isHandled(View tag, View control, View panel);
    void setMode(int mode);
    void onShown();
    void layoutViews(View tag, View control, View panel);
    void insertPhrase(Pack pack, CategoryItem item);
    void onInputResult(UrlRequest request);
    void insertPhraseAt(Pack pack, CategoryItem item, int selectionStart);
    void clearInput();
    void onHidden();
}
