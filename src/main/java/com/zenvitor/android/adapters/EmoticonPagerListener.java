/*
 * Receives pager events: backspace taps, page-count changes with the extra-page flag, and emoticon
 * selections.
 */
package com.zenvitor.android.adapters;

public interface EmoticonPagerListener extends EmoticonSelectListener {
    void onBackspace();
    void onPageCountChanged(int count, boolean hasExtra);
    @Override
    void onEmoticonSelected(String tag);
}
