package com.zenvitor.android.controllers;

import com.zenvitor.android.tutorials.Tutorial;

/**
 * Told when a news row with a body is tapped.
 */
public interface TutorialNewsListener {
	void onNewsSelected(Tutorial item);
}
