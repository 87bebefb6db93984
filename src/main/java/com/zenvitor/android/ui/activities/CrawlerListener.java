/*
 * Each callback becomes a Runnable posted through runOnUiThread: start and finish set the screen's
 * running state, and messages and results both reach showText, differing only in its flag.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.phrasebook.PhrasebookView;

/**
 * Hands the crawl's progress, which may arrive on any thread, to the crawler screen on the main
 * thread.
 */
class CrawlerListener implements PhrasebookView {
	final ActivityCrawler activity;

	CrawlerListener(ActivityCrawler activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.setRunning(true);
			}
		});
	}

	@Override
	public void onFinish() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.setRunning(false);
			}
		});
	}

	@Override
	public void onMessage(final String message) {
		// The message is final so the anonymous Runnable can capture it; showText runs later on
		// the main thread, not on the calling thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showText(message, false);
			}
		});
	}

	@Override
	public void onResult(final String data) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showText(data, true);
			}
		});
	}
}
