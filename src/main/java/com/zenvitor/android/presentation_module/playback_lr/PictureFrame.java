/*
 * Shows a full-screen picture for PICTURE exercises. loadPath frees the bitmaps it decoded before,
 * places the caption strip at the bottom and hands the current item to applyContent, which sizes
 * the image and fetches it through loadBitmap. Items with several images are drawn as one grid
 * bitmap cached per orientation, while a single image is decoded into currentBitmap. The ImageView
 * gets a copy, never the owned bitmap itself. applyConfiguration repeats the sizing and loading
 * after a configuration change.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.model.ExerciseType;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.presentation_module.common.PresentationTextView;

public class PictureFrame extends FrameView
{
    private final PresentationTextView textView;
    private final ImageView imageView;
    /**
     * Single decoded image owned by this frame; releaseBitmaps recycles it, so only copies reach
     * the view.
     */
    private Bitmap currentBitmap;
    /**
     * Grid bitmap paired with the orientation it was built for; a mismatch forces a rebuild.
     */
    private Pair<Integer, Bitmap> pictureCache;

    /**
     * Target image and grid size, written by applyContent and applyConfiguration before loadBitmap
     * reads them.
     */
    private int frameWidth;
    private int frameHeight;

    public PictureFrame(Context context)
    {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.control_framepicture, this);
        textView = (PresentationTextView)findViewById(R.id.txt_framePicture);
        imageView = (ImageView)findViewById(R.id.img_framePicture);
    }

    private void applyContent(PictureItem item)
    {
        final int screenHeight = DeviceInfo.getScreenHeight();
        final int screenWidth = DeviceInfo.getScreenWidth();

        // A flagged item shares the screen with its caption. The image gets the height less the
        // truncated SCALE share: with height 1000 and a SCALE of 0.25, that is 1000 - 250 = 750
        // px.
        if (item != null && item.isFlagged())
        {
            textView.setVisibility(View.VISIBLE);
            imageView.setX(0);
            imageView.setY(0);
            frameWidth = screenWidth;
            frameHeight = screenHeight - (int)(screenHeight * SCALE);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(frameWidth, frameHeight));
        } else  {
            textView.setVisibility(View.GONE);
            imageView.setX(0);
            imageView.setY(0);
            frameWidth = screenWidth;
            frameHeight = screenHeight;
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(frameWidth, frameHeight));
        }

        if (item != null)
        {
            final Bitmap bitmap = loadBitmap(item);
            // Copying keeps the view's bitmap independent of currentBitmap and pictureCache, which
            // the next loadPath recycles.
            imageView.setImageBitmap(bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : null);
            textView.setText(item.getTitle());
            textView.setTextColor(item.getColor());
        } else{
            textView.setVisibility(View.GONE);
            imageView.setX(0);
            imageView.setY(0);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
            imageView.setBackgroundColor(Color.WHITE);
        }
    }

    private Bitmap loadBitmap(PictureItem item)
    {
        Bitmap bitmap = null;
        if (item.imagePaths != null)
        {
            // Two or more paths are combined into one grid, starting at the item's start index.
            // The grid is rebuilt only when there is no cache or the orientation has changed, and
            // the old grid is recycled first.
            if (item.imagePaths.length > 1)
            {
                // The combined bitmap is cached per orientation
                if (pictureCache == null || pictureCache.first != DeviceInfo.getOrientation())
                {
                    if (pictureCache != null && !pictureCache.second.isRecycled())
                        pictureCache.second.recycle();
                    pictureCache = new Pair<Integer, Bitmap>(DeviceInfo.getOrientation(), ImageUtils.createGridBitmap(item.imagePaths, item.getStartIndex(), frameWidth, frameHeight));
                    bitmap = pictureCache.second;
                } else {
                    bitmap = pictureCache.second;
                }
            } else if (item.imagePaths.length == 1)
            {
                // A single image is decoded sampled to the screen width and the flagged-layout
                // height, whether or not the item is flagged.
                bitmap = ImageUtils.decodeSampledFile(item.imagePaths[0], DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight() - (int)(DeviceInfo.getScreenHeight() * SCALE));
                currentBitmap = bitmap;
            } else
            {
                // An empty path array, like null paths, yields a null bitmap and drops the
                // single-image reference.
                currentBitmap = null;
            }
        } else
        {
            currentBitmap = null;
        }
        return bitmap;
    }

    /**
     * Recycles both owned bitmaps and nulls the references, so the next loadBitmap decodes and
     * caches afresh.
     */
    private void releaseBitmaps()
    {
		if (currentBitmap != null)
		{
			currentBitmap.recycle();
			currentBitmap = null;
		}
		
		if (pictureCache != null)
		{
			pictureCache.second.recycle();
			pictureCache = null;
		}
    }
    
    @Override
    public void onProgress(int progress)
    {
        textView.startWordAnimation(progress);
    }

    @Override
    public void applyConfiguration(Configuration config)
    {
        final int screenHeight = DeviceInfo.getScreenHeight();
        final int screenWidth = DeviceInfo.getScreenWidth();

        textView.setX(0);
        // The caption strip covers the bottom SCALE share of the screen: it starts at height times
        // (1 - SCALE), and its height is the truncated product.
        textView.setY(screenHeight - screenHeight * SCALE);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int)(screenHeight * SCALE)));

        if (frame != null && ((PictureItem)frame).isFlagged())
        {
            textView.setVisibility(View.VISIBLE);
            textView.clearSplits();
            imageView.setX(0);
            imageView.setY(0);
            frameWidth = screenWidth;
            frameHeight = screenHeight - (int)(screenHeight * SCALE);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(frameWidth, frameHeight));
            imageView.measure(frameWidth, frameHeight);
        } else  {
            textView.setVisibility(View.GONE);
            imageView.setX(0);
            imageView.setY(0);
            frameWidth = screenWidth;
            frameHeight = screenHeight;
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(frameWidth, frameHeight));
        }

        // Loading after sizing lets a grid be rebuilt at the new frame size when the orientation
        // differs from the cached one.
        final Bitmap bitmap = frame != null ? loadBitmap((PictureItem)frame) : null;
        imageView.setImageBitmap(bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : null);
    }

    @Override
    public boolean bindContent()
    {
        return true;
    }

    @Override
    public void pause()
    {
        super.pause();
    }

	@Override
	public ExerciseType getFrameType()
	{
		return ExerciseType.PICTURE;
	}

    @Override
    public void loadPath()
    {
        super.loadPath();

        // Frees the previous item's bitmaps before the next item is decoded.
        releaseBitmaps();

        final int screenHeight = DeviceInfo.getScreenHeight();
        final int screenWidth = DeviceInfo.getScreenWidth();
        textView.setX(0);
        textView.setY(screenHeight - screenHeight * SCALE);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int)(screenHeight * SCALE)));

        if (frame != null)
        {
            applyContent((PictureItem)frame);
            applyTextStyle(textView);
        } else
        {
            applyContent(null);
        }
    }
}
