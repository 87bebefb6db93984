package com.zenvitor.android.presentation_module.playback_lr;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.model.ExerciseType;
import com.zenvitor.android.help_classes.VideoThumbnails;
import com.zenvitor.android.media.AdvancedVideoView;
import com.zenvitor.android.presentation_module.common.PresentationTextView;

/**
 * Plays a looping video full screen, with a still-image panel over it until playback reports a
 * position past 0.
 */
public class VideoFrameView extends FrameView
{
	AdvancedVideoView videoView;
    ImageView imageView;
    RelativeLayout imagePanel;
	private PresentationTextView textView;
	private String videoPath;
	private Bitmap frameBitmap;
	
	public VideoFrameView(Context context)
	{
		super(context);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.control_framevideo, this);

		textView = (PresentationTextView)findViewById(R.id.txt_frameVideo);
		textView.setVisibility(View.GONE);

		videoView = (AdvancedVideoView)findViewById(R.id.vid_frameVideo);
		videoView.setVisibility(View.INVISIBLE);
		imageView = (ImageView)findViewById(R.id.img_frameVideo);
		imagePanel = (RelativeLayout)findViewById(R.id.pnlImg_frameVideo);
		setBackgroundColor(Color.BLACK);
		videoView.setBackgroundColor(Color.BLACK);
	}

	private void layoutViews(VideoFrame videoFrame)
	{
		final int screenHeight = DeviceInfo.getScreenHeight();
		final int screenWidth = DeviceInfo.getScreenWidth();

		videoView.setX(0);
		videoView.setY(0);
		// Video and image panel get the same full-screen bounds, so the still covers the video
		// exactly.
		videoView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));

		imagePanel.setX(0);
		imagePanel.setY(0);
		imagePanel.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
		
		textView.setTextColor(videoFrame.getColor());
	}
	
	@Override
    public void onProgress(int progress)
    {
    }
	
	@Override
	public void applyConfiguration(Configuration config)
	{
        final int screenHeight = DeviceInfo.getScreenHeight();
        final int screenWidth = DeviceInfo.getScreenWidth();

        videoView.setX(0);
        videoView.setY(0);
        videoView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));

        imagePanel.setX(0);
        imagePanel.setY(0);
        imagePanel.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
	}

	@Override
	public boolean bindContent()
	{
		// Cleared here; loadPath sets it again only when the frame's text is not empty.
		videoPath = null;
		return true;
	}

    @Override
    public void onShow()
	{
		// Stops current playback and reloads the source; onHide then restarts it from position 0.
		videoView.stop();
		videoView.setDataSource(videoPath);
        onHide();
	}

	@Override
	public void onHide()
	{
		videoView.setVisibility(View.VISIBLE);
		// locked is true only while super.onHide() runs.
		locked = true;
        super.onHide();
        locked = false;
		// A new listener each time; it detaches itself once playback passes position 0.
		videoView.setListener(new VideoFrameListener(this));
		videoView.setLooping(true);
		videoView.seekTo(0);
		videoView.play();
	}

    @Override
    public void pause()
    {
        super.pause();
		
		// The previous still is recycled before a new one is taken at the current position.
		if (frameBitmap != null)
		{
			frameBitmap.recycle();
			frameBitmap = null;
		}
		
		// Keep the current video frame as a still image while paused
		if (videoView != null)
		{
			frameBitmap = VideoThumbnails.getFrameAt(videoView.getCurrentPosition(), ((VideoFrame)frame).getText());
			videoView.pause();
			videoView.setVisibility(View.INVISIBLE);
		}
		
		if (imageView != null && imagePanel != null)
		{
			// The still stands in for the hidden video view, so the paused picture stays on
			// screen.
			imageView.setImageBitmap(frameBitmap);
			imagePanel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public ExerciseType getFrameType()
	{
		return ExerciseType.VIDEO;
	}

	@Override
	public void loadPath()
	{
		super.loadPath();
		
		VideoFrame videoFrame = (VideoFrame)frame;

		if (frameBitmap != null)
		{
			frameBitmap.recycle();
		}
		// Recycled above but reassigned at once, so the field never keeps the recycled bitmap.
		frameBitmap = VideoThumbnails.getFrameAt(0, ((VideoFrame)frame).getText());

		layoutViews(videoFrame);
		setBackgroundColor(Color.BLACK);

		if (!videoFrame.getText().isEmpty())
		{
			videoPath = videoFrame.getText();
		}
		
		// An audio path is used only while the frame's thumbnail is not ready.
		path = videoFrame.isThumbnailReady() ? null : videoFrame.getDescription();
		videoView.setDataSource(videoPath);
		Bitmap bitmap = videoFrame.getThumbnail();
		if (bitmap == null)
        {
            // Without a stored thumbnail, the first video frame is used.
            bitmap = VideoThumbnails.getFrameAt(0, videoPath);
        }
        imageView.setImageBitmap(bitmap);
        videoView.setVisibility(View.INVISIBLE);
		imagePanel.setVisibility(View.VISIBLE);
		// textView starts GONE, so the style is applied only if something made it visible.
		if (textView.getVisibility() == View.VISIBLE)
		{
			applyTextStyle(textView);
		}
	}
}
