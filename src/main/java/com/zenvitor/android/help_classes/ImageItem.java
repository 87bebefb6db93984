/*
 * Image metadata (url, width, height, sort order) that round-trips through JSON under the keys
 * url, w, h and sort and serves as an ImageSource. The url is resolved through MediaEndpoint in
 * two ways. getDrawable uses the avatar URL and goes through the PortraitCache set by setCallback.
 * loadImage and getFile use the file URL, with loadImage going through MediaCache and both using
 * an AvatarCacheFile.
 */
package com.zenvitor.android.help_classes;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.cache.MediaCache;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.AvatarCacheFile;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.central.files.MediaFile;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageItem implements ImageSource {
	private String url = "";
	private int width;
	private int height;
	private int sortOrder;
	
	/**
	 * Must be set with setCallback before getDrawable, which dereferences it.
	 */
	private PortraitCache callback;
	
	public ImageItem(){
	}
	
	private BitmapDrawable loadDrawableFromUrl(String url, DrawableCallback dcallback) {
		url = MediaEndpoint.getAvatarUrl(url);
		return loadDrawable(-1, dcallback, new EnabledMediaFile(new AvatarCacheFile(url)));
	}
	
	private BitmapDrawable loadDrawable(int size, DrawableCallback dcallback, EnabledMediaFile media) {
		return this.callback.getOrLoadDrawable(size, dcallback, media);
	}
	
	public ImageItem(String url, int width, int height, int order){
		this.url = url;
		this.width = width;
		this.height = height;
		this.sortOrder = order;
	}
	
	/**
	 * Missing keys fall back to the optString and optInt defaults, an empty string and 0, so a
	 * bare {} gives an empty item with zero bounds.
	 */
	public static ImageItem fromJson(JSONObject json){
		ImageItem image = new ImageItem();
		image.url = json.optString("url");
		image.width = json.optInt("w");
		image.height = json.optInt("h");
		image.sortOrder = json.optInt("sort");
		return image;
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("url", url);
		json.put("w", width);
		json.put("h", height);
		json.put("sort", sortOrder);
		
		return json;
	}

	public void setCallback(PortraitCache callback) {
		this.callback = callback;
	}
	
	@Override
	public BitmapDrawable getDrawable(DrawableCallback callback) {
		return loadDrawableFromUrl(this.url, callback);
	}

	@Override
	public void loadImage(Callback callback) {
		String url = MediaEndpoint.getFileUrl(this.url);
		MediaCache.loadImage(new EnabledMediaFile(new AvatarCacheFile(url)), callback);
	}

	public String getUrl() {
		return url;
	}
	
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * An item made by the no-argument constructor starts with url "" and reports empty until a url
	 * is set.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(url);
	}
	
	public boolean isRemote() {
		return false;
	}

	@Override
	public Rect getBounds() {
		// Bounds come from the stored width and height, not from the loaded bitmap: a 640x480 item
		// gives (0, 0, 640, 480).
		return new Rect(0, 0, getWidth(), getHeight());
	}

	@Override
	public File getFile() {
		String url = MediaEndpoint.getFileUrl(this.url);
		return new AvatarCacheFile(url).getFile();
	}
}
