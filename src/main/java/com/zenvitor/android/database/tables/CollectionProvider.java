package com.zenvitor.android.database.tables;

import java.util.Collection;

/**
 * A provider that also supplies a collection of objects.
 *
 * @param <T> the type of objects in the collection.
 */
public interface CollectionProvider<T> extends Provider<T> {
    /**
     * Returns the object collection.
     */
    Collection<T> getCollection();
}
