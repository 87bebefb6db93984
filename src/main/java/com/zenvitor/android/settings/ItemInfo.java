/*
 * Supplies a title and a ContentSource through getDetails; AppSettings extends it.
 */
package com.zenvitor.android.settings;

import com.zenvitor.android.model.ContentSource;

public interface ItemInfo {
    public String getTitle();

    public ContentSource getDetails();
}
