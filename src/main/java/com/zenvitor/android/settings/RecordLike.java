/*
 * Adds nothing to NamedItem; it only gives that contract another type name.
 */
package com.zenvitor.android.settings;

import com.zenvitor.android.items.NamedItem;

public interface RecordLike extends NamedItem {
}
