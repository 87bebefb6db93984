/*
 * Wraps a list of items and serves a drawable for each item. getBitmap turns a subclass-supplied
 * image key into a media URL, wraps it as a cached track file and asks the PortraitCache for it.
 * getBitmapByKey and getItem first resolve a lookup key through a map that the subclass builds on
 * first use. The list passed in is kept as is, not copied, while toList hands out copies.
 */
package com.zenvitor.android.help_classes.tasks;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.central.files.TrackCacheFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Contains a list of objects and provides access to corresponding bitmap. */
public abstract class BitmapItemList<T>implements Iterable<T> {
	/**
	 * The subclass no-arg constructors pass null here; lookups on such an empty list return null
	 * from the map before this loader is reached.
	 */
	private final PortraitCache imageLoader;
	private final List<T> items;
	/**
	 * Built once by buildCache on the first getCache call and never rebuilt, so it reflects only
	 * the items present at that moment.
	 */
	private Map<String, T> cache;

	public BitmapItemList(List<T> items, PortraitCache cache) {
		this.items = items;
		this.imageLoader = cache;
	}

	protected abstract String getKey(T item);

	public BitmapDrawable getBitmap(T item, DrawableCallback callback) {
		if (item != null) {
			String key = MediaEndpoint.getPathUrl(getKey(item), true);
			EnabledMediaFile file = new EnabledMediaFile(new TrackCacheFile(key));
			return renderBitmap(-1, callback, file);
		}
		return null;
	}

	private BitmapDrawable renderBitmap(int size, DrawableCallback callback, EnabledMediaFile file) {
		return imageLoader.getOrLoadDrawable(size, callback, file);
	}

	/**
	 * The lookup key is the map key (the short name in the shown subclasses), not the image key
	 * that getKey returns.
	 */
	public BitmapDrawable getBitmapByKey(String key, DrawableCallback callback) {
		T item = getCache().get(key);
		return item != null ? getBitmap(item, callback) : null;
	}

	public T getItem(String key) {
		return getCache().get(key);
	}

	public int size() {
		return items.size();
	}

	public boolean isEmpty() {
		// A null list counts as empty here.
		return items == null || items.size() == 0;
	}

	protected Map<String, T> getCache() {
		if (cache == null)
			cache = buildCache();
		return cache;
	}

	protected abstract Map<String, T> buildCache();

	public List<T> toList() {
		return new ArrayList<>(items);
	}

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
