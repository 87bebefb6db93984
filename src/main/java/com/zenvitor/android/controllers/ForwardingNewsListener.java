/*
 * Passes a news item chosen inside a section up to that section's SectionListener as
 * onItemSelected, when a listener is set.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.tutorials.Tutorial;

class ForwardingNewsListener implements TutorialNewsListener {
	final SectionHolder holder;

	ForwardingNewsListener(SectionHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onNewsSelected(Tutorial newsItem) {
		if (holder.listener != null)
			holder.listener.onItemSelected(newsItem);
	}
}
