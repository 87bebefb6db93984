/*
 * Timer task that, when fired, makes the quiz frame show its answer frame.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import java.util.TimerTask;

class AnswerDelayTask extends TimerTask{

	final QuizPlaybackFrame frame;
	
	AnswerDelayTask(QuizPlaybackFrame frame){
		
		this.frame= frame;
	}
	
	@Override
	public void run() {

		frame.showAnswerFrame();
		
	}

}
