/*
 * Named item that also exposes an integer id.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.items.NamedItem;

/**
 * Объект, имеющий идентификатор
 */
public interface Identified extends NamedItem {
    @Override
    int getId();
}
