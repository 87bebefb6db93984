/*
 * Moves the tutorials list to a position: it jumps there with setSelection, then calls
 * smoothScrollToPosition; TutorialControllerListener posts it after a section opens.
 */
package com.zenvitor.android.adapters;

class ScrollToPositionTask implements Runnable {
    final TutorialControllerListener outer;
    final int position;

    ScrollToPositionTask(TutorialControllerListener _outer, int _position) {
        outer = _outer;
        position = _position;
    }

    @Override
    public void run() {
        outer.tutorials.listView.setSelection(position);
        outer.tutorials.listView.smoothScrollToPosition(position);
    }
}
