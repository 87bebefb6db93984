/*
 * Callbacks from AudioInputController and its helpers: state codes, translation and recorded-voice
 * results, views once they are ready, and height changes of the text field as a pixel delta.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.help_classes.imaging.FileRequest;
import com.zenvitor.android.help_classes.imaging.TextRequestBuilder;

public interface AudioInputListener {
    void onStateChanged(int code);
    void onTranslateResult(TextRequestBuilder result);
    void onMessageReady(FileRequest result);
    void onViewsReady(View tag, View panel);
    void onPanelReady(View tag, View control, View panel);
    void onHeightChanged(int delta);
}
