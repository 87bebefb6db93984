/*
 * Callback for a chat item reporting a result, a clear or an update.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.NamedValue;

public interface ChatItemListener {
    void onResult(NamedValue namedValue);

    void onClear();

    void onUpdate();
}
