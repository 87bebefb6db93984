/*
 * Runnable that, when run, appends one message and a newline to the automated-test activity's log
 * view.
 */
package com.zenvitor.android.ui.activities;

class AppendLogRunnable implements Runnable {
	AppendLogRunnable(final ActivityAutomatedTests activity, final String message){
		this.activity = activity;
		this.message = message;
	}
	
	final ActivityAutomatedTests activity;
	final String message;
	
	@Override
	public void run() {
		activity.logView.getText().append(String.format("%s\n", message));
	}
	
}
