package com.zenvitor.android.ui.settings;

/**
 * Applies the preselected language position once the picker list is displayed in its dialog.
 */
class ScrollToLanguageTask implements Runnable {
    final RegisterLanguagesFragment owner;
    final int position;

    ScrollToLanguageTask(RegisterLanguagesFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.getLanguageList().setSelection(position);
    }
}
