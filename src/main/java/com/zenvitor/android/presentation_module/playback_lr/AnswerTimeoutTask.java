/*
 * Timer task started once the answer frame is shown; firing it lets the quiz frame end the game.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import java.util.TimerTask;

class AnswerTimeoutTask extends TimerTask {
	final QuizPlaybackFrame frame;
	
	AnswerTimeoutTask(QuizPlaybackFrame frame){
		this.frame = frame;
	}
	
	@Override
	public void run() {
		frame.onAnswerTimeout();
	}	
}
