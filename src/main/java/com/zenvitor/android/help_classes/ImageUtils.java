/*
 * Static helpers that decode, scale, tint, rotate, combine, save and share Android bitmaps. Most
 * decoding runs in two passes: a bounds-only decode fills the Options size fields,
 * calculateInSampleSize turns them into an integer downsampling factor, and a second decode reads
 * the pixels at that factor. Resource bitmaps go through a lazily created singleton that keeps
 * them in a map of soft references, so the garbage collector may drop them and they are decoded
 * again on the next request. Files are written to the Store or Presentation folders from
 * StoragePaths, chosen by StorageType.
 */
package com.zenvitor.android.help_classes;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Pair;

import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.presentation_module.playback_lr.GridSize;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ImageUtils {
	
	/**
	 * Created on first use by getInstance and reached only through loadResourceBitmap.
	 */
	private static ImageUtils instance;
    /**
     * Keyed by drawable resource id; a cleared reference counts as a miss in getCachedResource.
     */
    private Map<Integer, SoftReference<Bitmap>> bitmapCache = new HashMap<Integer, SoftReference<Bitmap>>();
    private final Map<String, ArrayList<ItemChangeListener>> listeners = new HashMap<String, ArrayList<ItemChangeListener>>();
    
    private ImageUtils() {}
	
	/**
	 * Returns 1 when the image already fits both required sizes, otherwise the smaller of the two
	 * rounded ratios. Example: 2000x1500 for 500x500 gives rounded ratios 4 and 3, so the factor
	 * is 3 and the decode is about 667x500.
	 */
	private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
	    int inSampleSize = 1;
	
	    if (height > reqHeight || width > reqWidth) {
	        final int heightRatio = Math.round((float)height / reqHeight);
	        final int widthRatio = Math.round((float)width / reqWidth);
	
	        // Sample by the smaller of the rounded size ratios
	        inSampleSize = Math.min(heightRatio, widthRatio);
	    }
	
	    return inSampleSize;
	}
	
	/**
	 * Reads outWidth and outHeight, so options must already hold the result of a bounds-only
	 * decode.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    return calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
	}
	
	/**
	 * Maps the EXIF orientation tag to degrees for rotateBitmap; any other orientation value gives
	 * 0, and a read error is logged and also gives 0.
	 */
	public static int getExifRotation(File imgFile){
		
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(imgFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
		
		return rotate;
	}
	
	/**
	 * Callers share the returned instance with the soft-reference cache, so repeated calls for one
	 * id give the same Bitmap until it is collected; a failed decode gives null.
	 */
	public static Bitmap loadResourceBitmap(int imgResId) {
		return getInstance().getCachedResource(imgResId);
	}
	
	/**
	 * Builds a new ARGB_8888 copy whose RGB channels are multiplied by the matching channels of
	 * tintColorID, with no added term, and drawn at the given alpha from 0 to 255; the source is
	 * left as is and null gives null. Example: tint 0xFF8080 keeps red and roughly halves green
	 * and blue.
	 */
	public static Bitmap tintBitmap(int tintColorID, int opacity, Bitmap bitmap) {
		Bitmap resultBitmap = bitmap;
		if(bitmap != null) {
			resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Paint paintTint = new Paint();
			ColorFilter filter = new LightingColorFilter(tintColorID, 0);
			paintTint.setColorFilter(filter);
			paintTint.setAlpha(opacity);
			Canvas cvs = new Canvas(resultBitmap);
			cvs.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			cvs.drawBitmap(bitmap, 0, 0, paintTint);
		}
		return resultBitmap;
	}
	
	/**
	 * Decodes a drawable resource downsampled by an integer factor, so the result is near reqWidth
	 * x reqHeight but not scaled to exactly that size.
	 */
	public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {	
		BitmapFactory.Options options = new BitmapFactory.Options();
	    // The first pass only fills outWidth and outHeight without allocating pixels; the factor
	    // computed from them is applied in the second pass.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(res, resId, options);
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeResource(res, resId, options);
	}
	
	 /**
     * This method converts bitmap to grayscale (B/W).
     * @param bitmap The bitmap to convert to grayscale format
     * @return The bitmap in grayscale format
     */
    public static Bitmap toGrayscale(Bitmap bitmap) {
        if(null == bitmap)
            return null;

        final int height = bitmap.getHeight();
        final int width = bitmap.getWidth();	
    	Bitmap bitmapGrayScale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapGrayScale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 reduces each pixel to a gray level and keeps its alpha.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmapGrayScale;
    }
	
	/**
	 * Returns the same instance when rotation is 0. Otherwise it returns a new filtered bitmap
	 * whose width and height swap for 90 or 270, and the source is not recycled here.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}
	
	/**
	 * Passing 0 for both sizes makes decodeScreenSizedFile use the file's own dimensions, still
	 * capped at 1.2 times the screen.
	 */
	public static Bitmap decodeFile(String filename) {		
		return decodeScreenSizedFile(filename, 0, 0);
	}
	
	/**
	 * The target is the requested size, or the file's own size when either request is 0, shrunk
	 * proportionally to fit 1.2 times the screen. Only an integer sample factor is applied, so the
	 * decoded bitmap can be larger than the target.
	 */
	public static Bitmap decodeScreenSizedFile(String filename, int reqWidth, int reqHeight) {
		float widthLimit = 1.2f * DeviceInfo.getScreenWidth();
		float heightLimit = 1.2f * DeviceInfo.getScreenHeight();
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        
        float width = reqWidth == 0 || reqHeight == 0 ? options.outWidth : reqWidth;
		float height = reqWidth == 0 || reqHeight == 0 ? options.outHeight : reqHeight;
		
        // Example: on a 1080x1920 screen the limits are 1296x2304; a 4000x3000 file gives scales
        // 0.324 and 0.768, so the target is 1296x972, both rounded ratios are 3, and inSampleSize
        // is 3.
        if(width > widthLimit || height > heightLimit) {      
           float scaleX = widthLimit / width;
           float scaleY = heightLimit / height;
           float scale = Math.min(scaleX, scaleY);
           
           width *= scale;
           height *= scale;
        }       
        
        options.inSampleSize = calculateInSampleSize(options, (int)width, (int)height);
		options.inJustDecodeBounds = false;	
		return BitmapFactory.decodeFile(filename, options);
	}
	
	/**
	 * Draws up to rows times columns images from filenames, in row-major order, into one
	 * screenWidth x screenHeight bitmap filled with bgColor. The grid shape comes from GridSize
	 * for the file count and the current orientation. Each cell has a 10 px margin on every side,
	 * so neighbouring images sit 20 px apart.
	 */
	public static Bitmap createGridBitmap(String[] filenames, int bgColor, int screenWidth, int screenHeight) {
		Bitmap img = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		final int margin = 10;
		GridSize gridSize = GridSize.fromLayout(filenames.length, AppUtils.getContext().getResources().getConfiguration().orientation);
		int countColumns = gridSize.getColumns();
		int countRows = gridSize.getRows();
		// Example: 1080 px wide with 3 columns gives 340 px cells, and column 1 starts at 370.
		int width = screenWidth / countColumns - 2 * margin;
		int height = screenHeight / countRows - 2 * margin;
		
		Canvas c = new Canvas(img);
		c.drawColor(bgColor);
		int currentIndex = 0;
		for (int y = 0; y < countRows; y++)
			for (int x = 0; x < countColumns; x++) {
				// The x == 0 branch yields margin, the same value the general formula gives, so
				// every column starts at (cell + 20) * x + 10.
				int left = x == 0 ? margin : (width + 2 * margin) * x + margin;
				int top = y == 0 ? margin : (height + 2 * margin) * y + margin;
				// Null or undecodable entries leave their cell as background, and the index still
				// advances so later images keep their positions.
				if (filenames.length > currentIndex) {
					String filename = filenames[currentIndex];
					if (filename != null) {
						Bitmap b = decodeSampledFile(filename, width, height);
						if (b != null) {
							// Fits the decoded image inside the cell, keeps its aspect ratio and
							// centres it along the spare axis. Example: a 680x340 image in a
							// 340x300 cell scales by 0.5 to 340x170 and shifts down 65.
							float scaleFactor = Math.min((float)height / b.getHeight(), (float)width / b.getWidth());

							float newWidth = b.getWidth() * scaleFactor;
							float newHeight = b.getHeight() * scaleFactor;
							float xShift = (width-newWidth)/2;
							float yShift = (height-newHeight)/2;
							Rect srcRect = new Rect(0, 0, b.getWidth(), b.getHeight());
							RectF destRect = new RectF(left + xShift, top + yShift, left + newWidth + xShift, top + newHeight + yShift);
							c.drawBitmap(b, srcRect, destRect, null);
							// Each decoded source is freed right after drawing, so only one cell's
							// decode is held at a time.
							b.recycle();
						}
					}							
				}
				
				currentIndex++;
			}
		
		return img;
	}
	
	/**
	 * Scales only when the source exceeds both maxWidth and maxHeight. The Boolean in the pair
	 * tells whether scaleBitmap was called, and null passes through as (false, null).
	 */
	public static Pair<Boolean, Bitmap> scaleDownIfNeeded(Bitmap source, int maxHeight, int maxWidth) {
		boolean scaled = false;
		if (source != null && source.getWidth() > maxWidth && source.getHeight() > maxHeight) {
			source = scaleBitmap(source, maxWidth, maxHeight);
			scaled = true;
		}
		return new Pair<>(scaled, source);
	}
	
	private static ImageUtils getInstance() {
    	if (instance == null)
    		instance = new ImageUtils();
    	
    	return instance;
    }
	
	/**
	 * Uses JPEG at quality 95.
	 */
	public static File saveBitmap(File fileImage, Bitmap bitmap) {
		return saveBitmap(fileImage, bitmap, Bitmap.CompressFormat.JPEG, 95);
	}

	/**
	 * Returns fileImage once the compressed data is flushed and the stream closed. On any failure
	 * it logs, closes the stream, deletes whatever was written and returns null.
	 */
	public static File saveBitmap(File fileImage, Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
		File imageSavedFile = null;

		OutputStream fOut = null;
		try {
			fOut = new BufferedOutputStream(new FileOutputStream(fileImage));
			bitmap.compress(compressFormat, quality, fOut);
			fOut.flush();
			fOut.close();
			imageSavedFile = fileImage;
		} catch (Exception ignore) {
			AppLog.log(ignore);
			if (fOut != null)
				try { fOut.close(); } catch (Exception closeError) {}
			if (fileImage != null && fileImage.exists())
				fileImage.delete();
			fileImage = null;
		}

		return imageSavedFile;
	}
	
	/**
	 * Formats other than JPEG and PNG give an empty string.
	 */
	public static String getFileExtension(Bitmap.CompressFormat compressFormat) {
		String fileExt = "";
		switch(compressFormat) {
		case JPEG:
			fileExt = ".jpg";
			break;
		case PNG:
			fileExt = ".png";
			break;			
		}
		
		return fileExt;
	}

	/**
	 * Saves a PNG with a random UUID name. A write failure is logged and gives an empty string.
	 */
	public static String saveToFolder(Bitmap bitmap, StorageType storageType) {
		String path = "";
		
		try {
			// With StorageType.All, getFolderPath gives null, so the name has no parent folder.
			File imgFile = new File(getFolderPath(storageType), UUID.randomUUID().toString() + ".png");
			path = imgFile.getAbsolutePath();
			FileOutputStream out = new FileOutputStream(path);
			try {
				// The finally closes the stream even when compress throws, and that exception
				// still reaches the outer catch.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			AppLog.log(e);
			path = "";
		}
		return path;
	}
	
	/**
	 * Clean up cache
	 */
	public static void clearCache(StorageType storageType) {
		// All falls to the default branch and deletes both the store and the presentation folders.
		switch(storageType) {	
		case Store:
			FileUtils.deleteInBackground(StoragePaths.getStorePath());
			break;
		case Presentation:
			FileUtils.deleteInBackground(StoragePaths.getPresentationPath());		
			break;
		default:
			FileUtils.deleteInBackground(StoragePaths.getStorePath());
			FileUtils.deleteInBackground(StoragePaths.getPresentationPath());
			break;
		}
	}
	
	public static void shareImage(File fileImage, Activity activity) {
		if (fileImage.exists() && activity != null) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileImage));
			if(DeviceUtils.canHandleIntent(activity, shareIntent)) {
				activity.startActivity(Intent.createChooser(shareIntent, null));
			}
		}
	}
	
    /**
     * Lookup runs in two steps: a missing entry is decoded and stored, and an entry whose bitmap
     * was collected is decoded again and replaced. Decode errors are logged and give null.
     */
    private Bitmap getCachedResource(int imgResId) {
    	Bitmap bitmap = null;
    	try {
    		SoftReference<Bitmap> ref = bitmapCache.get(imgResId);
    		if (ref == null) {
    			ref = new SoftReference<Bitmap>(BitmapFactory.decodeResource(AppUtils.getContext().getResources(), imgResId));
    			bitmapCache.put(imgResId, ref);
    		}
    		
    		bitmap = ref.get();
    		if (bitmap == null) {
    			bitmap = BitmapFactory.decodeResource(AppUtils.getContext().getResources(), imgResId);
    			ref = new SoftReference<Bitmap>(bitmap);
    			bitmapCache.put(imgResId, ref);
    		}
		} catch (Exception e) {
			AppLog.log(e);
		}

		return bitmap;
    }
    
    /**
     * Divides the first size argument by the source width and the second by the source height,
     * then scales both sides by the smaller quotient, keeping the aspect ratio. Example: a
     * 1000x500 source with arguments 400 and 400 scales by 0.4 to 400x200. Any exception returns
     * the source unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap source, int height, int width) {
		Bitmap output;
		try {
			int newWidth = width;
			int newHeight = height;
			float widthRatio = ((float)height) / source.getWidth();
			float heightRatio = ((float)width) / source.getHeight();

			if(heightRatio > widthRatio)
			{
				newHeight = (int)(source.getHeight() * widthRatio);
				newWidth = (int)(source.getWidth() * widthRatio);                     
			}
			else
			{                     
				newHeight = (int)(source.getHeight() * heightRatio);
				newWidth = (int)(source.getWidth() * heightRatio);
			}
            output = Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
		} catch (Exception e) {
			output = source;
		}
        
        return output;
    }
    
    /**
     * Same two-pass decode as decodeSampledResource, but from a file path; createGridBitmap calls
     * it for each cell.
     */
    public static  Bitmap decodeSampledFile(String filePath, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
    
    /**
     * Runs only a bounds decode, so no pixel memory is allocated; the Rect holds the stored image
     * size with no EXIF rotation applied.
     */
    public static Rect getImageBounds(File file){
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    	return new Rect(0, 0, options.outWidth, options.outHeight);
    }
    
    /**
     * All has no case here, so it maps to null.
     */
    private static String getFolderPath(StorageType storageType) {
    	String path = null;
		switch(storageType) {
		case Store:
			path = StoragePaths.getStorePath();
			break;
		case Presentation:
			path = StoragePaths.getPresentationPath();
			break;		
		}
		
		return path;
    }
}
