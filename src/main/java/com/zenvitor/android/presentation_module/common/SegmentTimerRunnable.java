/*
 * Hidden-pointer counterpart that moves nothing and only advances to the segment's next word on
 * the UI thread.
 */
package com.zenvitor.android.presentation_module.common;

class SegmentTimerRunnable implements Runnable {
    final SegmentTimerTask listener;

    SegmentTimerRunnable(SegmentTimerTask listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.view.advanceSegment(); //перемещаем анимацию дальше
    }
}
