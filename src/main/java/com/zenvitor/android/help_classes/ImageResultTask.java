/*
 * Finishes a gallery download for ImagePicker. It clears the picker's busy state, then pushes the
 * downloaded file through the same resize, crop, edit or deliver chain as a local pick. A failed
 * download shows a toast and delivers the picker's current outputFile.
 */
package com.zenvitor.android.help_classes;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvitor.android.R;

import java.io.File;

class ImageResultTask extends DownloadImageTask {
	
	final ImagePicker imagePicker;
	
	ImageResultTask(ImagePicker picker){
		super(picker);
		this.imagePicker = picker;
	}
	
	protected void onDownloaded(String result) {
		// AsyncTask calls onPostExecute on the main thread, so the picker's state and the UI are
		// updated there.
		super.onPostExecute(result);
		
		// busy is cleared only when a listener exists; deliver clears it again later.
		if (imagePicker.callback != null) {
			imagePicker.callback.onBusyChanged(false);
			imagePicker.busy = false;
		}
		
		if (!TextUtils.isEmpty(result)) {
			imagePicker.outputFile = imagePicker.toFile(Uri.fromFile(new File(result)));
			if (imagePicker.crop)
				imagePicker.cropImage(imagePicker.outputFile.getAbsolutePath());
			else if (imagePicker.edit)
				imagePicker.editImage(imagePicker.outputFile.getAbsolutePath());
			else
				imagePicker.deliver(imagePicker.outputFile);
		}
		else {
			// The toast is skipped without an activity, but the listener is still notified through
			// deliver.
			if (imagePicker.activity != null)
				Toast.makeText(imagePicker.activity, imagePicker.activity.getString(R.string.failed_to_load), Toast.LENGTH_SHORT).show();
			
			imagePicker.deliver(imagePicker.outputFile);
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onDownloaded((String) result);
	}
}
