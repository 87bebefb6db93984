/*
 * Process-wide cache of smiley drawables keyed by smiley id. getDrawable builds a BitmapDrawable
 * on the first request for an id and returns that same instance afterwards.
 */
package com.zenvitor.android.ui.custom;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;

import java.util.HashMap;
import java.util.Map;

public class SmileyDrawableCache {
	public static final SmileyDrawableCache INSTANCE = new SmileyDrawableCache();
	private Map<Integer, BitmapDrawable> drawableCache = new HashMap<Integer, BitmapDrawable>();

	/**
	 * Ids 1 to 5 each map to their own resource. Any other id, such as 0 or 9, gets the none
	 * smiley, but that drawable is still stored under its own key.
	 */
	private BitmapDrawable createDrawable(int smileyId) {
		Bitmap bitmap;
		switch (smileyId) {
		case 5:
			bitmap = ImageUtils.loadResourceBitmap(R.drawable.ic_chat_smiley_puzzled);
			break;
		case 4:
			bitmap = ImageUtils.loadResourceBitmap(R.drawable.ic_smiley_smile);
			break;
		case 2:
			bitmap = ImageUtils.loadResourceBitmap(R.drawable.ic_chat_smiley_thumbs_up);
			break;
		case 3:
			bitmap = ImageUtils.loadResourceBitmap(R.drawable.ic_chat_smiley_2_thumbs_up);
			break;
		case 1:
			bitmap = ImageUtils.loadResourceBitmap(R.drawable.ic_chat_smiley_hold_grin);
			break;
		default:
			bitmap = ImageUtils.loadResourceBitmap(R.drawable.ic_chat_smiley_none);
			break;
		}
		return new BitmapDrawable(AppUtils.getContext().getResources(), bitmap);
	}

	/**
	 * The HashMap has no locking. Every request for an id returns the same drawable object, so all
	 * views showing that id share it.
	 */
	public BitmapDrawable getDrawable(int smileyId) {
		BitmapDrawable drawable = drawableCache.get(smileyId);
		if(drawable == null) {
			drawable = createDrawable(smileyId);
			drawableCache.put(smileyId, drawable);
		}
		return drawable;
	}
}
