/*
 * Identifiable consumer that receives values of type V.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.database.Identifiable;

public interface ValueSink<V> extends Identifiable {
    void accept(V item);
}
