/*
 * Makes chat copies of a picture. getSmallImage saves an upright copy within 1280 px under a new
 * name and, for larger images, a centre-cropped preview sized by two computeCropRect passes.
 * computeCropRect returns only a size and leaves a centring offset in its SizeCalculator for the
 * caller to read. getSmallLocalFile rebuilds a preview from a saved full image when that preview
 * is absent.
 */
package com.zenvitor.android.help_classes.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.ImageUtils;

import org.apache.commons.io.FilenameUtils;

import java.io.File;

public class BitmapUtils {
	/**
	 * Left and top stay 0, and a centring offset may be set on the calculator as a side effect.
	 * For wide or square images whose rounded-down side ratio reaches mode, height becomes
	 * targetWidth and width follows in proportion: with minSide and targetWidth 150, 1280x320 has
	 * ratio 4 and gives 600x150 with offsetX 225.
	 */
	private static Rect computeCropRect(SizeCalculator cropCalculator) {
		Rect cropRect = new Rect();
		final int scaleFactor = cropCalculator.getScaleFactor();	
		if(cropCalculator.getWidth() >= cropCalculator.getHeight()) {
			if(scaleFactor >= cropCalculator.getMode()) {
				cropRect.bottom = cropCalculator.getTargetWidth();
				cropRect.right = (int)(cropCalculator.getWidth() * cropCalculator.getTargetWidthRatio());
				if(cropRect.width() > cropCalculator.getMinSide())
					cropCalculator.setOffsetX((cropRect.width() - cropCalculator.getMinSide()) / 2);
			}else {
				// A wide image below the ratio is scaled so its width is minSide: 800x600 gives
				// 150x112.
				cropRect.right = cropCalculator.getMinSide();
				cropRect.bottom = (int)(cropCalculator.getHeight() * cropCalculator.getMinSideRatio());
			}
		}else {
			// Tall case with targetHeight 450: 300x1200 has ratio 4 and gives 150x600 with offsetY
			// 75; 600x1000 has ratio 1 and scaledWidth 270, above 150, so it scales by 0.25 to
			// 150x250.
			if(scaleFactor >= cropCalculator.getMode()) {
				cropRect.right = cropCalculator.getMinSide();
				cropRect.bottom = (int)(cropCalculator.getHeight() * cropCalculator.getMinSideRatio());
				if(cropRect.height() > cropCalculator.getTargetHeight())
					cropCalculator.setOffsetY((cropRect.height() - cropCalculator.getTargetHeight()) / 2);
			}else {
				int scaledWidth = (int)(cropCalculator.getWidth() * cropCalculator.getTargetHeightRatio());
				// Caps keep small images unscaled: 100x200 gives minSide 100, ratio 1 and
				// scaledWidth 100, so the rect stays 100x200.
				if(scaledWidth <= cropCalculator.getMinSide()) {
					cropRect.right = scaledWidth;
					cropRect.bottom = cropCalculator.getTargetHeight();
				}else {
					float ratio = cropCalculator.getMinSideRatio();
					cropRect.right = (int)(cropCalculator.getWidth() * ratio);
					cropRect.bottom = (int)(cropCalculator.getHeight() * ratio);
				}
			}	
		}
		return cropRect;
	}
	
	/**
	 * Exceptions propagate; the finally block recycles the working bitmap on every exit, the early
	 * return included.
	 */
	public static ImageResult getSmallImage(File image)  {
		Bitmap b = null;
		try {
			b = ImageUtils.decodeSampledFile(image.getAbsolutePath(), 1280, 1280);
			
			// The full image is kept within 1280x1280 and turned upright
			if(b.getWidth() > 1280 || b.getHeight() > 1280) {
				Bitmap b2 = ImageUtils.scaleBitmap(b, 1280, 1280);
				b.recycle();
				b = b2;
			}
			
			int rot = 0;
			if((rot = ImageUtils.getExifRotation(image)) > 0) {
				Bitmap b2 = ImageUtils.rotateBitmap(b, rot);
				b.recycle();
				b = b2;
			}
			
			File fileDir = Authorizer.getChatMediaDir();
			String fileName = Authorizer.buildFileName(null);
			
			File fileFull = ImageUtils.saveBitmap(new File(fileDir, fileName + ".jpg"), b);
			
			ImageResult res = new ImageResult(fileFull);
			
			Rect fullSizeRect = new Rect(0, 0, b.getWidth(), b.getHeight());
			res.setFullSizeRect(fullSizeRect);
			
			// Below 150 on both sides no preview is made, and thumbnailRect and previewFile stay null.
			if(fullSizeRect.height() < 150 && fullSizeRect.width() < 150)
				return res;
			else {
				SizeCalculator cropCalculator = new SizeCalculator()
				    .setWidth(fullSizeRect.width())
				    .setHeight(fullSizeRect.height())
				    .setMode(3)
				    .setMinSide(150)
				    .setTargetWidth(150)
				    .setTargetHeight(150 * 3);
			 	
				// The pass at 150 px gives thumbnailRect. The pass at 150 scaled by density sets the
				// real preview pixels: density 2 gives minSide 300 and target height 900.
				Rect cropRect = computeCropRect(cropCalculator);
				// thumbnailRect keeps the size before any offset crop.
				res.setThumbnailRect(new Rect(0, 0, cropRect.width(), cropRect.height()));
				int minSide = (int)(150 * DeviceInfo.getDensity());
				cropCalculator = new SizeCalculator()
				    .setWidth(fullSizeRect.width())
				    .setHeight(fullSizeRect.height())
				    .setMode(3)
				    .setMinSide(minSide)
				    .setTargetWidth(minSide)
				    .setTargetHeight(minSide * 3);
			 	
				cropRect = computeCropRect(cropCalculator);
				Bitmap b2 = ImageUtils.scaleBitmap(b, cropRect.width(), cropRect.height());
				
				// The offset from the second pass is trimmed from both ends: at density 2,
				// 1280x320 scales to 1200x300 with offsetX 450, leaving 300x300.
				Point offset = cropCalculator.getOffset();
				if(offset.x > 0 || offset.y > 0) {
					Bitmap cropped = Bitmap.createBitmap(b2, offset.x, offset.y, b2.getWidth() - 2 * offset.x, b2.getHeight() - 2 * offset.y);
					b2.recycle();
					b2 = cropped;
				}
				
				ImageUtils.saveBitmap(new File(fileDir, fileName + "_small" + "_local" + ".jpg" ), b2, Bitmap.CompressFormat.JPEG, 50);
				
				// previewFile is set to the name without _local, which this method does not write.
				res.setPreviewFile(new File(fileDir, fileName + "_small" + ".jpg" ));
				b2.recycle();
			}
			return res;
		}
		finally {
			if(b != null)
				b.recycle();
		}
	}
	
	/**
	 * Returns an existing _small_local file untouched, so previewRect matters only on the first
	 * build. Otherwise it decodes the full file unsampled, turns it upright, scales it to
	 * previewRect without cropping and saves it at quality 50, or logs any exception and returns
	 * null.
	 */
	public static File getSmallLocalFile(File fileFull, Rect previewRect)  {
		File filePreview = null;
		Bitmap bitmap = null;
		try {
			String name = FilenameUtils.removeExtension(fileFull.getName().toLowerCase());
			filePreview = new File(Authorizer.getChatMediaDir(),
					name + "_small" + "_local" + ".jpg");
			
			if(filePreview.exists())
				return filePreview;
			
		
			bitmap = BitmapFactory.decodeFile(fileFull.getAbsolutePath());
			
			int rot = 0;
			
			if((rot = ImageUtils.getExifRotation(fileFull)) > 0) {
				Bitmap b2 = ImageUtils.rotateBitmap(bitmap, rot);
				bitmap.recycle();
				bitmap = b2;
			}
			
			Bitmap scaled = ImageUtils.scaleBitmap(bitmap, previewRect.width(), previewRect.height());
			File saved = ImageUtils.saveBitmap(filePreview, scaled, Bitmap.CompressFormat.JPEG, 50);
			scaled.recycle();
			return saved;
		}
		catch (Exception e) {
			AppLog.log(e);
		}
		finally {
			if(bitmap != null)
				bitmap.recycle();
		}
		return null;
	}
}
