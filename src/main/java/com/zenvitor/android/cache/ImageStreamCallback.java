/*
 * Reads a downloaded image body and puts the decoded bitmap in BitmapMemoryCache under the item's
 * display name.
 */
package com.zenvitor.android.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.BitmapMemoryCache;
import com.zenvitor.android.net.response.StreamReader;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

import java.io.InputStream;

final class ImageStreamCallback implements StreamReader
{
	final EnabledMediaFile item;
	ImageStreamCallback(EnabledMediaFile item)
	{
		this.item = item;
	}
	
	@Override
	public void read(InputStream in, int contentLen)
	{
		try {
			Bitmap bitmap = null;
            // Items with no source are decoded straight from the stream and never written to disk.
            if (item.hasNoSource()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            else if (item.write(in)) {
				bitmap = BitmapFactory.decodeFile(item.getFile().getAbsolutePath());
			}

			if (bitmap != null)
				BitmapMemoryCache.INSTANCE.putBitmap(item.getDisplayName(), new BitmapDrawable(bitmap));
		} catch (Exception ex) {
			AppLog.log(ex);
		}
	}
}
