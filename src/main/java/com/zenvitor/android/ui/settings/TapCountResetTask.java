/*
 * Zeroes the settings fragment's header tap counter when the reset posted on the first header tap
 * runs.
 */
package com.zenvitor.android.ui.settings;

class TapCountResetTask implements Runnable {
    final SettingsFragment fragment;

    TapCountResetTask(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.tapCount = 0;
    }

}
