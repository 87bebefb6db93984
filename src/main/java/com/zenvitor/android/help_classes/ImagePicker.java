/*
 * Drives image acquisition from gallery, camera, edit or crop activities and hands the final file
 * to an ImageSelectListener. Each start method launches through the fragment if one was given,
 * otherwise through the activity, with request code 1 (camera), 2 (gallery), 3 (video) or 4
 * (edit); the host must forward onActivityResult here. Results pass through optional
 * resize-and-save into the output directory, then optional crop, then optional edit. deliver
 * finishes the chain: it clears the busy flag and reports success when the file exists. The with*
 * methods configure this chain and must be called before starting.
 */
package com.zenvitor.android.help_classes;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import org.apache.commons.io.FilenameUtils;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.crop.CropRequest;

import java.io.File;
import java.io.IOException;

public class ImagePicker {
	private boolean resize;
	private int maxHeight;
	private int maxWidth;
	private Bitmap.CompressFormat format;
	/**
	 * Package-private, like edit, busy, outputFile, activity and callback, because ImageResultTask
	 * reads and updates them after a download.
	 */
	boolean crop;
	boolean edit;
	private String outputDir;
	private boolean uniqueName = true;
	private boolean cropEnabled = true;
	boolean busy = false;
	
	/**
	 * Holds the camera target, the crop target or the image under edit, depending on the last step
	 * started; getOutputPath reads it.
	 */
	private Uri outputUri;
	File outputFile;
	
	Activity activity;
	private Fragment fragment;
	
	ImageSelectListener callback;
	
	public ImagePicker(Activity activity, ImageSelectListener callback) {
		this.activity = activity;
		this.callback = callback;
		
		// A null listener makes the constructor throw IllegalArgumentException.
		if (this.callback == null)
			throw new IllegalArgumentException();
	}
	
	public ImagePicker(Fragment fragment, ImageSelectListener callback) {
		// getActivity() is read at construction, so the fragment must already be attached or
		// activity ends up null.
		this(fragment.getActivity(), callback);
		this.fragment = fragment;
	}
	
	private File resizeAndSave(String path, String output, boolean uniqueName) {
		File file = new File(path);
		// A path containing the output directory is treated as already processed and returned as
		// is; the test is a substring match on the path.
		if (path.contains(output))
			return file;
		
		try {
			Bitmap bmp;
			// With resizing on, the file is decoded with subsampling, then scaled only if the
			// decoded bitmap still exceeds maxWidth or maxHeight.
			if (resize) {
				bmp = ImageUtils.decodeSampledFile(file.getAbsolutePath(), maxWidth, maxHeight);
				if (bmp.getWidth() > maxWidth || bmp.getHeight() > maxHeight) {
					Bitmap bmp2 = ImageUtils.scaleBitmap(bmp, maxWidth, maxHeight);
					bmp.recycle();
					bmp = bmp2;
				}
			}
			else {
				bmp = BitmapFactory.decodeFile(path);
			}
			// Rotation follows the file's EXIF tag. The source bitmap is recycled only when
			// rotateBitmap returned a different one, since recycling the same instance would
			// destroy the bitmap about to be saved.
			Bitmap rotated = ImageUtils.rotateBitmap(bmp, ImageUtils.getExifRotation(file));
			if (rotated != bmp)
				bmp.recycle();
			
			// Unique mode generates a fresh name; otherwise the source base name is kept and only
			// the extension changes, to the one ImageUtils gives for format.
			String file_name = uniqueName ? Authorizer.newFileName() : FilenameUtils.removeExtension(file.getName());
			file_name = file_name + ImageUtils.getFileExtension(format);
			
			file = ImageUtils.saveBitmap(new File(output, file_name), rotated, format, 95);
			
		} catch (Exception e) {
			// On any failure the original input file is returned, so callers still receive a File.
			AppLog.log(e);
		}
		return file;
	}
	
	private void launch(Intent intent, int code){
		if (fragment == null)
			activity.startActivityForResult(intent, code);
		else
			fragment.startActivityForResult(intent, code);
	}
	
	void deliver(File file){

		if (callback == null)
			return;

		callback.onBusyChanged(false);
		busy = false;

		// Success means a non-null file that exists on disk; a null file, as after a cancel, is
		// reported as a failure.
		boolean completed = file != null && file.exists();
		callback.onImageReady(completed, file);
	}

	File toFile(Uri uri){
		// Without an output directory the URI's path is used directly, with no resize, rotation or
		// re-encoding.
		return hasOutputDir() ? resizeAndSave(uri.getPath(), getOutputDir(), uniqueName) : new File(uri.getPath());
	}

	private Uri resolveUri(Uri origUri) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		// A null cursor or a missing DATA column throws; the edit-result branch catches this and
		// shows a failure toast.
		Cursor cursor = AppUtils.getContext().getContentResolver().query(origUri, filePathColumn, null, null, null);

		String filePath;
		try {
			int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			filePath = cursor.getString(idx);
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return Uri.fromFile(new File(filePath));
	}
	
	File createTempImageFile(String fileName) throws IOException{
		File dir = Authorizer.getTempDir();
		// Creates an empty file with a fresh name in the temp directory; callers pass the
		// extension, such as ".png", as the suffix.
		return File.createTempFile(Authorizer.newFileName(), fileName, dir);
	}
	
	/**
	 * busy is set and reported before the task starts; ImageResultTask clears it when the download
	 * finishes.
	 */
	private void downloadImage(String url) {
		if (callback != null)
			callback.onBusyChanged(busy = true);
		new ImageResultTask(this).execute(new String[]{url});
	}
	
	final boolean cropImage(String path) {

		boolean result = false;

		File file;
		try {
			file = createTempImageFile(".png");
			// The file is deleted at once, so only its unique path is reserved for the crop
			// output.
			file.delete();
		} catch (Exception e) {
			Toast.makeText(activity, activity.getString(R.string.please_check_sd_card_shot_is_impossible), Toast.LENGTH_SHORT).show();
			return result;
		}
		

		// Returns false when the path is empty or does not exist, without starting a crop.
		if (path != null && !path.isEmpty()){
			File temp = new File(path);
			if (temp.exists()){
				outputUri = Uri.fromFile(file);
                // The crop is always square and passes cropEnabled through; its result comes back
                // with CropRequest.REQUEST_CROP.
                if (fragment != null)
                    new CropRequest(Uri.fromFile(temp)).output(outputUri).asSquare().enableCrop(cropEnabled).start(fragment);
                else
                    new CropRequest(Uri.fromFile(temp)).output(outputUri).asSquare().enableCrop(cropEnabled).start(activity);
				result = true;
			}
		}
		return result;
	}

	final boolean editImage(String path){

		boolean result = false;

		if (path != null && !path.isEmpty()){
			File temp = new File(path);
			if (temp.exists()) {
				Intent editIntent = new Intent(Intent.ACTION_EDIT);
				// The edited image comes back with request code 4; until then outputUri points at
				// the source.
				outputUri = Uri.fromFile(temp);
				editIntent.setDataAndType(outputUri, "image/*");
				editIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// When no app handles ACTION_EDIT, the current outputFile is delivered as the
				// final result.
				if (DeviceUtils.canHandleIntent(activity, editIntent)) {
					launch(Intent.createChooser(editIntent, null), 4);
					result = true;
				}else
					deliver(outputFile);
			}
		}
		return  result;
	}
	
	private String getOutputDir() {
		return outputDir;
	}

	private boolean hasOutputDir(){
		return !TextUtils.isEmpty(outputDir);
	}

	/**
	 * Turns on resizing. The bounds and format take effect only when an output directory is also
	 * set, because toFile skips resizeAndSave otherwise.
	 */
	public ImagePicker withSize(int width, int height, Bitmap.CompressFormat format) {
		resize = true;
		this.format = format;
		maxWidth = width;
		maxHeight = height;
		return this;
	}
	
	public ImagePicker withSquareSize(int size, Bitmap.CompressFormat format) {
		return withSize(size, size, format);
	}
	
	public ImagePicker withOutputDir(String dir) {
		this.outputDir = dir;
		return this;
	}
	
	public ImagePicker withCrop(boolean crop){
		this.crop = crop;
		return this;
	}

	/**
	 * Falls back to the URI's own path when the resolver returns no cursor.
	 */
	public String pathFromUri(Uri uri){

		String[] col = { MediaStore.Images.Media.DATA };

		Cursor cursor = AppUtils.getContext().getContentResolver().query(uri, col, null, null, null);
		String path;
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			} finally {
				cursor.close();
			}
		} else
			path = uri.getPath();

		return path;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case 1: {
					// Camera result: the picture is already at the outputUri set by captureImage,
					// so data is not read.
					activity.getContentResolver().notifyChange(outputUri, null);
					try {
						outputFile = toFile(outputUri);
                        // After any source the order is crop, then edit, then deliver; edit is
                        // reached after a crop through the REQUEST_CROP case.
                        if (crop){
                            cropImage(outputFile.getAbsolutePath());
                        }else if (edit)
							editImage(outputFile.getAbsolutePath());
                        else
                            deliver(outputFile);
					} catch (Exception e) {
						Toast.makeText(activity, activity.getString(R.string.failed_to_load), Toast.LENGTH_SHORT).show();
					}
					break;
				}

				case 3: {
					Uri outputUri = data.getData();
					if (outputUri != null) {
						// Video results are only shown as a toast with the returned URI; the
						// listener is not notified.
						Toast.makeText(AppUtils.getContext(), outputUri.toString(), Toast.LENGTH_SHORT).show();
					}
					break;
				}

				case 2: {
					try {
						String path = pathFromUri(data.getData());

						// Gallery entries whose resolved path is a web URL are downloaded first;
						// ImageResultTask then continues with the same crop, edit or deliver
						// chain.
						if (Patterns.WEB_URL.matcher(path).matches()) {
							downloadImage(path);
						} else {

							Uri outputUri = Uri.fromFile(new File(path));
							outputFile = toFile(outputUri);
							if (crop)
								cropImage(outputFile.getAbsolutePath());
							else if (edit)
								editImage(outputFile.getAbsolutePath());
							else
								deliver(outputFile);
						}
					} catch (Exception e) {
						Toast.makeText(activity, activity.getString(R.string.failed_to_load), Toast.LENGTH_SHORT).show();
					}
					break;
				}

				case 4:
					try {
						// Edit results arrive as a content URI, which is resolved to a filesystem
						// path before processing.
						outputUri = resolveUri(data.getData());
						outputFile = toFile(outputUri);
						deliver(outputFile);
					} catch (Exception e) {
						Toast.makeText(activity, activity.getString(R.string.failed_to_load), Toast.LENGTH_SHORT).show();
					}
					break;

				case CropRequest.REQUEST_CROP:
					try {
						outputUri = CropRequest.getOutput(data);
						outputFile = toFile(outputUri);
                        if (edit)
                            editImage(outputFile.getAbsolutePath());
						else
                            deliver(outputFile);
					} catch (Exception e) {
						// On failure the crop library's error message is shown instead of the
						// generic toast.
						Toast.makeText(activity, CropRequest.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
		else if (resultCode == Activity.RESULT_CANCELED)
		{
			// A cancel reports failure with a null file and discards any file from an earlier
			// step.
			outputFile = null;
			deliver(outputFile);
		}
		else {
			// Other result codes deliver whatever outputFile earlier steps left, which may be
			// null.
			deliver(outputFile);
		}
	}
	
	public boolean isBusy(){
		return busy;
	}

	public ImagePicker withEdit(boolean edit) {
		this.edit = edit;
		return this;
	}

	public void setSourcePath(String path){
		// Points getOutputPath at an existing file without starting any activity.
		outputUri = Uri.fromFile(new File(path));
	}
	
	public boolean isCropEnabled() {
		return cropEnabled;
	}
	
	public ImagePicker withCropEnabled(boolean cropEnabled) {
		this.cropEnabled = cropEnabled;
		return this;
	}

	public void pickImage(){
		// Each start method clears outputFile so a result from an earlier run is not reused.
		outputFile = null;
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		// If no app can handle the intent, nothing is launched and the listener is not called.
		if (DeviceUtils.canHandleIntent(activity, photoPickerIntent))
			launch(photoPickerIntent, 2);
	}

	public void captureImage() {
		outputFile = null;
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file;
		try {
			file = createTempImageFile(".png");
			// As in cropImage, the file only reserves a unique path for the camera to write to.
			file.delete();
		} catch (Exception e) {
			Toast.makeText(activity, activity.getString(R.string.please_check_sd_card_shot_is_impossible), Toast.LENGTH_SHORT).show();
			return;
		}
		
		outputUri = Uri.fromFile(file);
		
		camera.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		if (DeviceUtils.canHandleIntent(activity, camera))
			launch(camera, 1);
	}
	
	public void captureVideo() {
		outputFile = null;
		outputUri = null;

		// Needs the camera feature; outputUri was cleared, so getOutputPath returns null after a
		// video start.
		if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

			Intent captureVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			if (DeviceUtils.canHandleIntent(activity, captureVideo))
				launch(captureVideo, 3);
		}
	}

	public String getOutputPath(){
		return outputUri != null ? outputUri.getPath() : null;
	}
}
