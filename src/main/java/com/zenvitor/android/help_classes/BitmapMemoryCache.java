package com.zenvitor.android.help_classes;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Represents the container of bitmaps placed in memory which available to use by the whole application without the repetitive loading. 
 */
public class BitmapMemoryCache {
	/**
	 * The shared instance of bitmaps container in the application.
	 */
	public static final BitmapMemoryCache INSTANCE = new BitmapMemoryCache();
	/**
	 * The internal storage of bitmaps.
	 */
	private LruCache<String, BitmapDrawable> cache;
	/**
	 * Gets the cache of bitmaps.
	 * @return Instance of {@link LruCache}.
	 */
	private LruCache<String, BitmapDrawable> getCache() {
		// The cache is built lazily on first access. The null check has no synchronization.
		if (cache == null) {
			// The budget is in kilobytes, one eighth of the heap limit. A 64 MB limit gives 65536
			// KB, so the cache holds 8192 KB.
			final int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);
			cache = new BitmapLruCache(this, maxMemory / 8);
		}
		return cache;
	}
	
	/**
	 * Gets the bitmap by the unique key.
	 * @param key The unique key.
	 * @return Object of {@link BitmapDrawable}.
	 */
	public BitmapDrawable getBitmap(String key) {
		return getCache().get(key);
	}
	
	/**
	 * Stores the bitmap to the cache.
	 * @param key The unique identifier of bitmap.
	 * @param bitmap The bitmap to store.
	 */
	public void putBitmap(String key, BitmapDrawable bitmap) {
		getCache().put(key, bitmap);
	}

}
