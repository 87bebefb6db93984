/*
 * Hands out one Loadable per type, creating it through PayloadFactory on the first request and
 * keeping it in a SparseArray.
 */
package com.zenvitor.android.payload;

import android.util.SparseArray;

public class PayloadCache {

	public Loadable get(int type) {
		Loadable loadable = _cache.get(type);
		if (loadable == null) {
			loadable = _factory.create(type); 
			_cache.put(type, loadable);
		}
		return loadable;
	}
	
	private final PayloadFactory _factory = new PayloadFactory();
	private final SparseArray<Loadable> _cache = new SparseArray<Loadable>();
}
