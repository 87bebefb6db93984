/*
 * Runs a detailed translation off the main thread. The background step calls the owner's service
 * with the task's speech text, the source language from text and the target language from
 * language, and stores the result on the task. onPostExecute then passes all of these to
 * onTranslatedDetailed.
 */
package com.zenvitor.android.servers.speech;

import android.os.AsyncTask;

class TranslateDetailedTask extends AsyncTask<TaskParams, Void, TaskParams> {

	TranslateDetailedTask(TranslationCaller owner) {
		this.owner = owner;
	}
	
	final TranslationCaller owner;
	
	@Override
	protected TaskParams doInBackground(TaskParams... params) {
		return runTranslateDetailed(params);
	}
	protected TaskParams runTranslateDetailed(TaskParams... params) {
		TaskParams task = params[0];
		// With SpeechTranslationService the result is null after a failed request, and it is
		// delivered as null.
		TranslationResult fn = owner.service.translateWithResult(task.getSpeechText(), task.getText(), task.getLanguage());
		task.setDetailed(fn);
		return task;
	}
	
	@Override
	protected void onPostExecute(final TaskParams params) {
		deliverTranslateDetailed(params);
	}
	protected void deliverTranslateDetailed(final TaskParams params) {
		super.onPostExecute(params);
		owner.onTranslatedDetailed(params.getSpeechText(), params.getText(), params.getLanguage(),
				params.getDetailed());
	}
}
