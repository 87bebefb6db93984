/*
 * LRU cache of bitmap drawables whose size budget counts kilobytes: each entry weighs its bitmap's
 * byte count divided by 1024, so a 200x200 ARGB_8888 bitmap (160000 bytes) counts as 156.
 */
package com.zenvitor.android.help_classes;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, BitmapDrawable> {
	final BitmapMemoryCache owner;
	
	BitmapLruCache(BitmapMemoryCache owner, int size) {
		super(size);
		this.owner = owner;
	}
	
    @Override
    protected int sizeOf(String key, BitmapDrawable value) {
        return entrySize(key, value);
    }
    
    protected int entrySize(String key, BitmapDrawable value) {
    	return value.getBitmap().getByteCount() / 1024;
    }
}
