/*
 * Wraps a map supplied by the caller and notifies registered MapListeners when put stores a value
 * that differs, by equals, from the one under that key. Listeners run synchronously on the thread
 * that calls put, while holding this object's lock.
 */
package com.zenvitor.android.observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObservableMap<K, V> {
	private final Map<K, V> map;
	private List<MapListener<K, V>> listeners;

	public ObservableMap(Map<K, V> map) {
		this.map = map;
	}

	public synchronized ObservableMap<K, V> addListener(MapListener<K, V> listener) {
		if (listeners == null)
			listeners = new ArrayList<MapListener<K, V>>();
		listeners.add(listener);
		return this;
	}

	public ObservableMap<K, V> put(K key, V value) {
		V oldValue = this.map.get(key);
		this.map.put(key, value);

		// A null old value always triggers notification, so putting null under a missing key still
		// notifies.
		if (oldValue == null || !oldValue.equals(value)) {
			if (listeners != null) {
				synchronized (this) {
					if (listeners != null) {
						for (MapListener<K, V> l : listeners) {
							l.onEntryChanged(this, key);
						}
					}
				}
			}
		}
		return this;
	}

	public V get(K key) {
		return this.map.get(key);
	}

	public Map<K, V> getMap() {
		return map;
	}
}
