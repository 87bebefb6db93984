/*
 * Runs on the UI thread after the answer delay and swaps the quiz tiles for a full-screen frame
 * built from the session's selected item, or reports the game finished when there is no such item.
 * The new frame uses the quiz frame as its media provider and fades in over the tiles in 300 ms;
 * FrameAnimationListener then calls back into the quiz frame.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.view.View;
import android.widget.RelativeLayout;

import com.zenvitor.android.help_classes.TransitionAnimations;

import java.util.ArrayList;

class ShowFrameRunnable implements Runnable {
	final QuizPlaybackFrame frame;
	
	ShowFrameRunnable(QuizPlaybackFrame frame){
		this.frame = frame;
	}
	
	@Override
	public void run() {
		
		GameSession game = ( GameSession)frame.frame;
		if(game.getSelectedItem()==null){
			if(frame.gameDelegate!=null)
				frame.gameDelegate.onFinish();
			return;
		}
		
		// A previous answer frame is removed so that only one stays attached.
		if (frame.currentFrame!=null)
		{
			frame.removeView(frame.currentFrame);
			frame.currentFrame = null;
		}
		frame.currentFrame  = frame.createFrame(game.getSelectedItem());
		frame.currentFrame.mediaManager= frame;
		frame.currentFrame.setX(0);
	  	frame.currentFrame.setY(0);
		frame.currentFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		frame.currentFrame.bind(game.getSelectedItem(),0);
		frame.currentFrame.loadPath();		
		frame.currentFrame.select();
		frame.addView(frame.currentFrame);
		ArrayList<View> v2 = new ArrayList<View>();
		v2.add(frame.currentFrame);			
		TransitionAnimations.crossFadeLists(frame.answerViews, v2, new FrameAnimationListener(this), 300);
	}
		
	
}
