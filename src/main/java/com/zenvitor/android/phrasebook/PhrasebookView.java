/*
 * Receives a task's start, log messages, progress descriptions and finish notifications.
 */
package com.zenvitor.android.phrasebook;

public interface PhrasebookView {
	void onStart();
	void onMessage(String message);
	void onFinish();	
	void onResult(String data);	
}
