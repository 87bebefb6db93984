/*
 * Binds the Builder type parameters to ItemBase and BaseReaderEntry, and its body is empty.
 */
package com.zenvitor.android.model.builder;

import com.zenvitor.android.model.BaseReaderEntry;
import com.zenvitor.android.model.ItemBase;

public class WordGameBuilder extends Builder<ItemBase, BaseReaderEntry> {
}
