/*
 * Hidden-pointer counterpart that moves nothing and only advances to the next line on the UI
 * thread.
 */
package com.zenvitor.android.presentation_module.common;

class WordTimerRunnable implements Runnable {
    final WordTimerTask listener;

    WordTimerRunnable(WordTimerTask listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.view.advanceWord(); //перемещаем анимацию дальше
    }
}
