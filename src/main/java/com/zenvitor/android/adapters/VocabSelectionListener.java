/*
 * Callback through which the vocab adapter reports a chosen word item.
 */
package com.zenvitor.android.adapters;

import com.zenvitor.android.chat.WordAudioItem;

public interface VocabSelectionListener {
    void onItemSelected(WordAudioItem item);
}
