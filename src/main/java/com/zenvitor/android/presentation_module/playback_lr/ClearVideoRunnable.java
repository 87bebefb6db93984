/*
 * Runs on the video view's thread once playback has moved past zero. It detaches the video view's
 * listener, then clears the still image and hides its panel.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.view.View;

class ClearVideoRunnable
    implements Runnable
{

    final VideoFrameListener listener;

    ClearVideoRunnable(VideoFrameListener videoframelistener)
    {
        listener = videoframelistener;
    }

    @Override
    public void run()
    {
        listener.videoFrame.videoView.setListener(null);
        listener.videoFrame.imageView.setImageBitmap(null);
        listener.videoFrame.imagePanel.setVisibility(View.INVISIBLE);
    }
}
