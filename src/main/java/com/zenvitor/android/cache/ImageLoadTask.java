/*
 * Loads an image for an EnabledMediaFile in the background, preferring the copy on disk and
 * falling back to a download, and reports the item through Callback.onEvent on the UI thread.
 */
package com.zenvitor.android.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.BitmapMemoryCache;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

final class ImageLoadTask extends AsyncTask<EnabledMediaFile, Integer, EnabledMediaFile>
{
	final Callback callback;
	ImageLoadTask(Callback callback)
	{
		this.callback = callback;
	}
	
	@Override
	protected EnabledMediaFile doInBackground(EnabledMediaFile... params)
	{
		EnabledMediaFile item = params[0];
		try {
			// A file on disk that decodes is put in the memory cache under its display name, and
			// no download happens.
			if (item.exists()) {
				Bitmap bitmap = ImageUtils.decodeFile(item.getFile().getAbsolutePath());
				if (bitmap != null) {
					BitmapMemoryCache.INSTANCE.putBitmap(item.getDisplayName(), new BitmapDrawable(bitmap));
					return item;
				}
			}
		} catch (Exception ex) {
			AppLog.log(ex);
		}
		
		// Reached when the file is missing, fails to decode or throws; the download's reader fills
		// the memory cache itself.
		MediaCache.downloadImage(item);
		return item;
	}
	
	@Override
	protected void onPostExecute(EnabledMediaFile result)
	{
		super.onPostExecute(result);
		if (this.callback != null)
			this.callback.onEvent(result);
	}
}
