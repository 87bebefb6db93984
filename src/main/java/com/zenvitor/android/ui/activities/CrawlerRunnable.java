/*
 * Runnable that calls crawl on the given crawler activity when it runs.
 */
package com.zenvitor.android.ui.activities;

class CrawlerRunnable implements Runnable {
	final ActivityCrawler crawler;

	CrawlerRunnable(ActivityCrawler crawler) {
		this.crawler = crawler;
	}

	@Override
	public void run() {
		crawler.crawl();
    }
}
