/*
 * Moves the pointer to the finished slide's target left and top so it stays where the animation
 * ended, then asks the text view for the segment's next word.
 */
package com.zenvitor.android.presentation_module.common;

class SegmentAnimationRunnable implements Runnable {
    final SegmentAnimationListener listener;

    SegmentAnimationRunnable(SegmentAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.view.pointerView.setTop(listener.target.top);  //перенесли анимацию в следующую точку
        listener.view.pointerView.setLeft(listener.target.left);
        listener.view.advanceSegment(); //перемещаем анимацию дальше
    }
}
