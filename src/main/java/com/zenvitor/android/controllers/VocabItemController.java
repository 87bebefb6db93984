/*
 * Common base for vocabulary rows: builds a view, binds it to an item at a level, and sets its
 * expansion.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.chat.WordAudioItem;

public abstract class VocabItemController {
    public abstract View getView();
    public abstract void bind(WordAudioItem vocab, int level);
    public abstract void setExpanded(boolean expanded);
}
