/*
 * Callbacks that a chat input controller reports to its host: mode changes, views ready, sent text
 * or translated messages, and index changes.
 */
package com.zenvitor.android.controllers;

import android.view.View;

public interface InputListener {
    void onModeChanged(int mode);

    void onViewsReady(View first, View second, View third);

    void onTextSent(String text);

    void onMessageSent(String original, String translated, String systemName, String fName, String ownerId,
                       String purchaseId, String perm);

    void onIndexChanged(int index);
}
