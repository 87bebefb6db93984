/*
 * Callback from ObservableMap.put, receiving the map and the key whose value changed.
 */
package com.zenvitor.android.observable;

public interface MapListener<K, V> {
	void onEntryChanged(ObservableMap<K, V> sender, K key);
}
