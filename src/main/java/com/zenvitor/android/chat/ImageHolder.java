/*
 * List row that pairs a ProfileInfo with a HomeSection context and hands its loaded drawable to
 * whichever BitmapCallback is registered at that moment. getDrawable asks the item to load through
 * the holder's single ItemImageCallback, which reads the callback back through getBitmap when
 * loading finishes.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.model.HomeSection;
import com.zenvitor.android.servers.messages.BitmapCallback;

import java.lang.ref.SoftReference;
import java.util.List;

public class ImageHolder extends ListItem {

	public ImageHolder(int rank, HomeSection context) {
		super(rank);
		_bitmapRef = new SoftReference<BitmapCallback>(null);
		_context = context;
	}
	
	private ImageHolder setItem(ProfileInfo item) {
		_item = item;
		return this;
	}
	
	/**
	 * The copy starts with no item callback and an empty bitmap reference, so registrations made
	 * on this holder are not carried over.
	 */
	public ImageHolder withItem(ProfileInfo item) {
		return new ImageHolder(getType(), getContext()).setItem(item);
	}
	
	public void setBitmap(BitmapCallback bitmap) {
		_bitmapRef = new SoftReference<BitmapCallback>(bitmap);
	}
	
	public void clearBitmap(BitmapCallback bitmap) {
		// Clears only when the given callback is the one currently held, so an old view cannot
		// unregister a newer one.
		if (bitmap.equals(_bitmapRef.get()))
			_bitmapRef = new SoftReference<BitmapCallback>(null);
	}
	
	public DrawableCallback getCallback() {
		if (_callback == null)
			_callback =  new ItemImageCallback(this);
		return _callback;
	}
	
	public ProfileInfo getItem() {
		return _item;
	}
	
	public String getName() {
		return _item != null ? _item.getUserId() : "";
	}
	
	public BitmapDrawable getDrawable() {
		return getItem().loadDrawable(getCallback());
	}

	protected BitmapCallback getBitmap() {
		return _bitmapRef.get();
	}

	public HomeSection getContext() {
		return _context;
	}
	
	public String getTitle() {
		return _item.getInterests();
	}
	
	public String getSubtitle() {
		return _item.getHobbies();
	}
	
	public List<CountryInfo> getList() {
		return _item.getMergedPhotos();
	}
	
	private DrawableCallback _callback;
	private ProfileInfo _item;
	private SoftReference<BitmapCallback> _bitmapRef;
	private HomeSection _context;
}
