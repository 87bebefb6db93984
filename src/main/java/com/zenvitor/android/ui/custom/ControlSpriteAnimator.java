/*
 * A view that plays a sprite-sheet animation. createStyle maps a SpriteState to a drawable and
 * grid figures. setProgressStyle feeds those figures to setup, which stops any running animation
 * and builds a new SpriteSheet. start divides the duration by the sheet's frame count to get the
 * frame interval, then runs a SpriteFrameRunnable that is given this view. onDraw draws the sheet
 * while the view is shown and recycles it once hidden.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.zenvitor.android.R;

public class ControlSpriteAnimator extends View {
	Runnable frameTask;
	SpriteSheet frames;
	private Paint paint;
	private int duration;
	boolean running;
	Handler handler = new Handler();
	
	public ControlSpriteAnimator(Context context) {
		this(context, null);
	}
	
	public ControlSpriteAnimator(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}
	
	public ControlSpriteAnimator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SpriteConfig createDefaultStyle() {
		// Any state without its own case also falls to the default sheet.
		return createStyle(SpriteState.HP_ATOM_COLORED);
	}

	public SpriteConfig createStyle(SpriteState state) {
		SpriteConfig config;
		switch (state) {
		case SENDING:
			config = new SpriteConfig(this, R.drawable.sending_1x3, 1, 3, 600);
			break;
		case HP_ATOM:
			config = new SpriteConfig(this, R.drawable.ic_hp_loading_null_10x6, 6, 10, 2000);
			break;
		case HP_LOADING_CIRCLE:
			config = new SpriteConfig(this, R.drawable.ic_loading_6x2, 2, 6, 1200);
		break;
		default:
			config = new SpriteConfig(this, R.drawable.ic_hp_loading_10x6, 6, 10, 2000);
			break;
		}
		return config;
	}
	
	public void setup(int widthItem, int heightItem, int countItemsX, int duration) {
		stop();
        this.duration = duration;
        frames = new SpriteSheet(this, widthItem, heightItem, countItemsX);
    }
	
	public void start() {
        // A non-null task means the animation already runs, so repeated start calls do nothing.
        if (frameTask == null) {
        	// Integer division: a duration of 1200 over 12 frames gives 100 ms per frame.
        	int interval = duration / frames.getFrameCount();
            frameTask = new SpriteFrameRunnable(this, interval);
            frameTask.run();
        }
    }
	
    public void stop() {
        if (frameTask != null) {
        	// Drops the pending frame post so no frame runs after stop.
        	handler.removeCallbacks(frameTask);
            frameTask = null;
        }

        if (frames != null)
            frames.recycle();
        
        running = false;
    } 
    
    public Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            // Bitmap filtering and anti-aliasing smooth frames that are drawn scaled.
            paint.setFlags(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShown()) {
        	if (frames != null)
        		frames.draw(canvas);
        }
        else {
        	if (frames != null)
        		frames.recycle();
        }
    }

	public void setProgressStyle(SpriteConfig config) {
		// Goes through setup, which stops the animation, so start must be called again afterwards.
		setup(config.getFrameWidth().intValue(), config.getFrameHeight().intValue(), config.getFrameCountX().intValue(), config.getFrameCountY().intValue());
	}
}
