/*
 * Runnable that sets the owner fragment's counter field back to 0; running it again has the same
 * effect.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.ui.fragments.SignCreateFragment;

public class ResetCounterTask implements Runnable {

    final SignCreateFragment owner;

    public ResetCounterTask(SignCreateFragment parent) {
        owner = parent;
    }

    @Override
    public void run() {
        owner.counter = 0;
    }
}
