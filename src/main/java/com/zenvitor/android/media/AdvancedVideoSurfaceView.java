/*
 * Measures the video so it keeps its aspect ratio. setVideoSize stores the size of the source
 * video, and onMeasure shrinks one side of the default size so that width and height keep the same
 * ratio as the video.
 */
package com.zenvitor.android.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AdvancedVideoSurfaceView extends SurfaceView {

	private int videoWidth;
	private int videoHeight;

	public AdvancedVideoSurfaceView(Context context) {
		super(context);
	}

	public AdvancedVideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdvancedVideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVideoSize(int width, int height) {
		videoWidth = width;
		videoHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		// Until a positive size has been set, the default measured size is used unchanged.
		if (videoWidth > 0 && videoHeight > 0) {
			// Cross-multiplying compares the ratios without dividing. For example, a 1920x1080
			// video in a 1000x1000 slot gives 1920*1000 > 1080*1000, so the height becomes
			// 1080*1000/1920 = 562 (integer division).
			if (videoWidth * height > videoHeight * width)
				height = videoHeight * width / videoWidth;
			else if (videoWidth * height < videoHeight * width)
				width = videoWidth * height / videoHeight;
		}
		setMeasuredDimension(width, height);
	}
}
