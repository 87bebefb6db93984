/*
 * Runs speech synthesis off the main thread for a TranslationCaller. The background step asks the
 * owner's service to synthesize the task's speech text in the language kept in its text field, and
 * stores the AudioResult on the same TaskParams. The post-execute step then reports the result
 * through onSpeakFinished.
 */
package com.zenvitor.android.servers.speech;

import android.os.AsyncTask;

class SpeakTask extends AsyncTask<TaskParams, Void, TaskParams> {

	SpeakTask(TranslationCaller owner) {
		this.owner = owner;
	}
	
	final TranslationCaller owner;
	
	@Override
	protected TaskParams doInBackground(TaskParams... params) {
		return runSpeak(params);
	}
	
	protected TaskParams runSpeak(TaskParams... params) {
		// Only the first parameter is used.
		TaskParams task = params[0];
		AudioResult audio = owner.service.synthesize(task.getSpeechText(), task.getText());
		task.setAudio(audio);
		return task;
	}
	
	@Override
	protected void onPostExecute(final TaskParams params) {
		deliverSpeak(params);
	}
	
	protected void deliverSpeak(final TaskParams params) {
		super.onPostExecute(params);
		owner.onSpeakFinished(params.getSpeechText(), params.getText(), params.getAudio());
	}
}
