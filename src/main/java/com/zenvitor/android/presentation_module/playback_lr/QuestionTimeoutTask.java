/*
 * Timer task fired after the question audio; the quiz frame then moves to the word prompt if it is
 * still asking.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import java.util.TimerTask;

class QuestionTimeoutTask extends TimerTask{
	final QuizPlaybackFrame frame;
	
	QuestionTimeoutTask(QuizPlaybackFrame frame){
		this.frame = frame;
	}
	
	@Override
	public void run() {
	 frame.onQuestionTimeout();		
	}	
}
