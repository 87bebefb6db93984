/*
 * Single-method consumer that receives one item of type T.
 */
package com.zenvitor.android.model;

public interface Callback<T> {
    void accept(T item);
}
