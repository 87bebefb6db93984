/*
 * Gets a clicked span's ClickSpanInfo and the clicked view.
 */
package com.zenvitor.android.spans;

import android.view.View;

public interface SpanClickListener {
    void onSpanClick(ClickSpanInfo spanInfo, View widget);
}
