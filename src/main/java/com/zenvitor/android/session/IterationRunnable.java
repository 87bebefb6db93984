package com.zenvitor.android.session;

class IterationRunnable implements Runnable {
	final ChatSessionManager owner;

	IterationRunnable(ChatSessionManager pOwner) {
		owner = pOwner;
	}

	@Override
	public void run() {
		// A stop after the pause was scheduled removes this runnable; the check covers a race.
		if (owner.isRunning())
			owner.runIteration(new IterationListener(owner));
	}
}
