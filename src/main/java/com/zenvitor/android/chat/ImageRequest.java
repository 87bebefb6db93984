/*
 * List row that loads an image from a HelpItem's URL through a PortraitCache and forwards the
 * result to a softly held BitmapCallback. Build one with withSource and then chain setCallback and
 * setCircular, because withSource copies only getType(). getDrawable routes completion through one
 * lazily made ImageLoaderCallback.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.help_classes.HelpItem;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.servers.messages.BitmapCallback;

import java.lang.ref.SoftReference;

public class ImageRequest extends ListItem {

	public ImageRequest(int type) {
		super(type);
	}

	private  ImageRequest setSource(HelpItem source) {
		this._source = source;
		return this;
	}
	
	private String resolveUrl() {
		if (_url == null) {
			try {
				// Inserts _w200 before the last dot, so a/pic.jpg becomes a/pic_w200.jpg; with no
				// dot, lastIndexOf gives -1, insert throws, and the plain URL is used instead. The
				// result is cached.
				_url = new StringBuilder(_source.getImageUrl()).insert(_source.getImageUrl().lastIndexOf("."), "_w200").toString();
			} catch (Exception e) {
				_url = _source.getImageUrl();
			}
		}
		return _url;
	}
	
	public ImageRequest withSource(HelpItem source) {
		return new ImageRequest(getType()).setSource(source);
	}
	
	public ImageRequest setCallback(PortraitCache callback) {
		_callback = callback;
		return this;
	}
	
	public ImageRequest setCircular(boolean circular) {
		_circular = circular;
		return this;
	}
	
	public void setBitmap(BitmapCallback bitmap) {
		_bitmapRef = new SoftReference<BitmapCallback>(bitmap);
	}
	
	public void clearBitmap(BitmapCallback bitmap) {
		if (bitmap.equals(_bitmapRef.get()))
			_bitmapRef = new SoftReference<BitmapCallback>(null);
	}
	
	public boolean isCircular() {
		return _circular;
	}
	
	public HelpItem getSource() {
		return _source;
	}
	
	public boolean hasSource() {
		return !TextUtils.isEmpty(_source.getImageUrl());
	}
	
	public BitmapDrawable getDrawable() {
		// Returns null without touching the cache when the URL is null or empty; otherwise
		// setCallback must already have been called.
		return hasSource() ? _callback.loadDrawable(resolveUrl(), -1, getLoader()) : null;
	}
	
	public DrawableCallback getLoader() {
		if (_loader == null)
			_loader =  new ImageLoaderCallback(this);
		return _loader;
	}

	protected BitmapCallback getBitmap() {
		return _bitmapRef.get();
	}
	
	private DrawableCallback _loader;
	private HelpItem _source;
	private boolean _circular;
	private SoftReference<BitmapCallback> _bitmapRef = new SoftReference<BitmapCallback>(null);
	private PortraitCache _callback;
	private String _url;
	
}
