package com.zenvitor.android.ui.settings;

/**
 * Runnable that sets the owning login fragment's counter back to zero.
 */
class ResetCounterTask implements Runnable {

    final LoginFragment owner;

    ResetCounterTask(LoginFragment parent) {
        owner = parent;
    }

    @Override
    public void run() {
        owner.counter = 0;
    }
}
