/*
 * Moves the pointer to the finished slide's target left and top so it stays where the animation
 * ended, then asks the text view for the next line.
 */
package com.zenvitor.android.presentation_module.common;

class WordAnimationRunnable implements Runnable {
    final WordAnimationListener listener;

    WordAnimationRunnable(WordAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.view.pointerView.setTop(listener.target.top);  //перенесли анимацию в следующую точку
        listener.view.pointerView.setLeft(listener.target.left);
        listener.view.advanceWord(); //перемещаем анимацию дальше
    }
}
