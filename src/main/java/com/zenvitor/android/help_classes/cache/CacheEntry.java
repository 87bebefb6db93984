/*
 * Interface for a cache item that exposes its key, its backing file and an integer size.
 */
package com.zenvitor.android.help_classes.cache;

import java.io.File;

public interface CacheEntry {
	int getSize();
	File getFile();
	String getKey();
}
