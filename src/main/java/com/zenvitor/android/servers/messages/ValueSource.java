/*
 * Supplies a value of type V, either the current one or one resolved from an upstream key.
 */
package com.zenvitor.android.servers.messages;

public interface ValueSource<V> {
    V current();
    V resolve(String upstreamKey);
}
