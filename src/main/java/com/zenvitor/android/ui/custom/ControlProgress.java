/*
 * Draws an animated GIF spinner chosen by ProgressStyle. setProgressType reads the matching raw
 * resource into a GifDrawable, which reports each frame change back through onFrameChanged to
 * schedule a redraw. draw then paints the current frame stretched inside the padding. Becoming
 * visible, or loading a GIF while visible, posts invalidateTask and a redraw.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.gif.FrameListener;
import com.zenvitor.android.help_classes.gif.GifDecoder;
import com.zenvitor.android.help_classes.gif.GifDrawable;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ControlProgress extends View implements FrameListener {
	/**
	 * Reset to NONE when the loaded data turns out not to be a GIF.
	 */
	private ProgressStyle progressType = ProgressStyle.NONE;
	GifDrawable frameAnimation; 
	Handler handler = new Handler();
	
	public ControlProgress(Context context) {
		super(context);
	}

	public ControlProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void loadRawResource(int resourceId)
    {
        // The raw stream is buffered for decoding and closed once loadStream returns; a failure to
        // close is only logged.
        InputStream is =  AppUtils.getContext().getResources().openRawResource(resourceId);
        if(is!=null)
        {
            BufferedInputStream buf = new BufferedInputStream(is);
            loadStream(buf);
            try {
                is.close();
            } catch (IOException e) {
                AppLog.log(e);
            }
        }
    }
	
	private void loadStream(InputStream is)
    {
        // Data that is not a GIF only resets the style and leaves any animation loaded earlier in
        // place.
        if(GifDecoder.isGif(is)){
            frameAnimation = new GifDrawable(is, this);

            if(this.getVisibility() == View.VISIBLE){
                handler.post(invalidateTask);
                postInvalidate();
            }
        } else {
        	progressType = ProgressStyle.NONE;
        }
    }

    @Override
    public void onFrameChanged() {
        postInvalidate();
    }

    private Runnable invalidateTask = new ProgressRunnable(this);
    
    @Override
    public void draw(Canvas canvas){
        super.draw(canvas);
        if(this.getVisibility() == View.VISIBLE) {
            // Nothing is drawn until a GIF has loaded, because getDrawable returns null before
            // then.
            Drawable dr = getDrawable();
            if (dr != null) {
                canvas.drawColor(Color.TRANSPARENT);
                dr.setBounds(getPaddingLeft(), getPaddingTop(), this.getWidth() - getPaddingRight(), this.getHeight() - getPaddingBottom());
                dr.draw(canvas);
            }
        }
    }
	
	public Drawable getDrawable() {
        return frameAnimation != null ? frameAnimation.getCurrentFrame() : null;
    }
	
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility == View.VISIBLE) {
            handler.post(invalidateTask);
            postInvalidate();
       }
    }

    public void setProgressType(ProgressStyle progressType) {
    	this.progressType = progressType;
    	// NONE and any unlisted style load nothing and keep the current animation.
    	switch (this.progressType) {
		case LRP_ATOM_COLORED:
			loadRawResource(R.drawable.lrp_progress_colored);
			break;
		case LRP_ATOM_COLORED_BLACK:
			loadRawResource(R.drawable.lrp_progress_colored_black);
			break;
		case LRP_ATOM_GRAY:
			loadRawResource(R.drawable.lrp_progress_gray);
			break;
		case LRP_CIRCLE_GRAY:
			loadRawResource(R.drawable.lrp_progress_circle_gray);
			break;
		default:
			break;
		}

    }
}
