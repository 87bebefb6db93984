/*
 * Background task that fetches the first URL it gets, decodes the response to a bitmap and
 * rewrites it as a PNG in a new temp file from the picker, returning that file's absolute path.
 * Any failure is logged and yields null, which subclasses receive in onPostExecute.
 */
package com.zenvitor.android.help_classes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

class DownloadImageTask extends AsyncTask {

	final ImagePicker picker;

	DownloadImageTask(ImagePicker picker){
		this.picker = picker;
	}
	
	protected String downloadToFile(String... urls) {
		String url = null;
		try {
			InputStream in = new URL(urls[0]).openConnection().getInputStream();
			Bitmap bitmap;
			try {
				// BitmapFactory returns null for data it cannot decode; compress then throws, and
				// the catch below turns that into a null result.
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			File file = picker.createTempImageFile(".png");
		    FileOutputStream fos = new FileOutputStream(file);
		    try {
		        // PNG is lossless, so the quality argument 90 has no effect.
		        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
		        fos.flush();
		    } finally {
		        fos.close();
		    }
		    url = file.getAbsolutePath();
		} catch (Exception e) {
			AppLog.log(e);
		}
	    return url;
	}
	
	@Override
	protected Object doInBackground(Object[] urls) {
		return downloadToFile((String[]) urls);
	}
}
