package com.zenvitor.android.help_classes;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvitor.android.R;

import java.io.File;

/**
 * Finishes a gallery pick that returned a web URL, on the main thread after the download.
 */
class ImageResultTask extends DownloadImageTask {
	
	final ImagePicker picker2;
	
	ImageResultTask(ImagePicker picker){
		super(picker);
		this.picker2 = picker;
	}
	
	protected void onDownloaded(String result) {
		super.onPostExecute(result);
		
		if (picker2.callback != null) {
			picker2.callback.onBusyChanged(false);
			picker2.busy = false;
		}
		
		// A downloaded file goes through the same toFile, crop, edit and deliver chain as a local
		// pick. An empty result shows a toast and delivers the cleared outputFile, which reports
		// failure.
		if (!TextUtils.isEmpty(result)) {
			picker2.outputFile = picker2.toFile(Uri.fromFile(new File(result)));
			if (picker2.crop)
				picker2.cropImage(picker2.outputFile.getAbsolutePath());
			else if (picker2.edit)
				picker2.editImage(picker2.outputFile.getAbsolutePath());
			else
				picker2.deliver(picker2.outputFile);
		}
		else {
			if (picker2.activity != null)
				Toast.makeText(picker2.activity, picker2.activity.getString(R.string.failed_to_load), Toast.LENGTH_SHORT).show();
			
			picker2.deliver(picker2.outputFile);
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onDownloaded((String) result);
	}
}
