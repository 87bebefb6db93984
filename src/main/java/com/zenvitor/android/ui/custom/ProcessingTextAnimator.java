/*
 * Calls stopIfHidden, then, while animating is still set, advances dotCount, redraws the dots and
 * calls startAnimation again for the next step.
 */
package com.zenvitor.android.ui.custom;

class ProcessingTextAnimator implements Runnable {
	final ProcessingTextView view;
	ProcessingTextAnimator(ProcessingTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.stopIfHidden();
		if (view.animating) {
			// Cycle the dot count 0..3
			if (view.dotCount == 3)
				view.dotCount = 0;
			else
				view.dotCount++;
			view.updateDots();
			view.startAnimation();
		}
	}
}
