package com.zenvitor.android.controllers;

import android.view.View;

class TutorialNewsClickListener implements View.OnClickListener {
	final NewsItemHolder holder;

	TutorialNewsClickListener(NewsItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Reads holder.newsItem at click time, so it reports whatever item is bound now.
		if (holder.listener != null)
			holder.listener.onNewsSelected(holder.newsItem);
	}
}
