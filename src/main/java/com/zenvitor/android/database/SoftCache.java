/*
 * Maps keys to softly referenced values in a concurrent map, so the garbage collector may clear a
 * value under memory pressure. A cleared value reads as null from get, while its key still counts
 * for containsKey. Once registered with DatabaseRegistry, closeAll empties it.
 */
package com.zenvitor.android.database;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SoftCache<K, V> implements Releasable {
	private final Map<K, SoftReference<V>> entries = new ConcurrentHashMap<>();
	
	public V get(K key) {
		SoftReference<V> v = entries.get(key);
		// Null means either no entry or a value already collected.
		return v != null ? v.get() : null;
	}
	
	public SoftReference<V> put(K key, V value) {
		// Returns the previous reference, whose value may already be cleared; a null key throws,
		// as ConcurrentHashMap rejects it.
		return entries.put(key, new SoftReference<>(value));
	}

	@Override
	public void clear() {
		entries.clear();
	}
	
	public boolean containsKey(K key) {
		return entries.containsKey(key);
	}
	
	public SoftReference<V> remove(K key) {
		return entries.remove(key);
	}
}
