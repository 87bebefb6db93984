/*
 * Single callback for passing a selected emoticon's tag upward.
 */
package com.zenvitor.android.adapters;

public interface EmoticonSelectListener {
    void onEmoticonSelected(String tag);
}
