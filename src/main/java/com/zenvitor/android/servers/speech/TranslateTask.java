/*
 * Runs a plain translation off the main thread for a TranslationCaller. It reports the translated
 * string, or null, through onTranslated together with the callback message.
 */
package com.zenvitor.android.servers.speech;

import android.os.AsyncTask;

class TranslateTask extends AsyncTask<TaskParams, Void, TaskParams> {

	TranslateTask(TranslationCaller owner) {
		this.owner = owner;
	}
	
	final TranslationCaller owner;
	
	@Override
	protected TaskParams doInBackground(TaskParams... params) {
		return runTranslation(params);
	}
	
	protected TaskParams runTranslation(TaskParams... params) {
		TaskParams task = params[0];
		// The text translated is read from the callback's conversation source body, not from the
		// task. The task's text and language fill the service's second and third arguments.
		String translated = owner.service.translate(task.getCallback().getConversation().getSource().getBody(), task.getText(), task.getLanguage());
		task.setTranslation(translated);
		return task;
	}
	
	@Override
	protected void onPostExecute(final TaskParams params) {
		deliverTranslation(params);
	}
	protected void deliverTranslation(final TaskParams params) {
		super.onPostExecute(params);
		owner.onTranslated(params.getCallback(), params.getText(), params.getLanguage(), params.getTranslation());
	}
}
