/*
 * Forwards a drawable from the image loader to the BitmapCallback that is registered on its parent
 * Tutorial at the time the load finishes.
 */
package com.zenvitor.android.tutorials;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.messages.BitmapCallback;

class TutorialImageCallback implements DrawableCallback
{
	/***************************
	 * Constructors
	 ***************************/
	
	TutorialImageCallback(Tutorial parent)
	{
		this._parent = parent;
	}
	
	/***************************
	 * Private members
	 ***************************/
	
	final Tutorial _parent;

	/***************************
	 * Public methods
	 ***************************/
	
	@Override
	public void onDrawableLoaded(BitmapDrawable bitmap, EnabledMediaFile file)
	{
		// Looks up the callback at delivery time, so a callback that was released or
		// garbage-collected in the meantime receives nothing; the media file argument is ignored.
		BitmapCallback imageCallback = this._parent.getImage();
		
		if(imageCallback != null)
			imageCallback.onBitmapLoaded(bitmap);
	}
}
