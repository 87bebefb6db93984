/*
 * Controls a crawl task: configure it with setParameters, setDebug and setPlayAudio, then start
 * it, poll isRunning, or cancel.
 */
package com.zenvitor.android.phrasebook;

import com.zenvitor.android.intents.CrawlerIntent;

public interface PhrasebookTask {

	public void setDebug(boolean debug);

	public void setParameters(CrawlerIntent params);

	public void start();

	public boolean isRunning();
	
	public void cancel();
	
	public void setPlayAudio(boolean play);
}
