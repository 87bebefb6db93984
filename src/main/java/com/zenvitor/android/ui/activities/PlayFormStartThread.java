/*
 * Background thread that creates the owner's progress timer if there is none, then registers the
 * activity as its listener.
 */
package com.zenvitor.android.ui.activities;

class PlayFormStartThread extends Thread {
    final ActivityPlayForm owner;

    PlayFormStartThread(ActivityPlayForm owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        if (owner.progressTimer == null)
            owner.startProgress();
        owner.progressTimer.startListening(owner);
    }
}
