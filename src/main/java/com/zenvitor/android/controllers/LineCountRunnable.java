/*
 * Deferred call to applyHeightDelta, posted by adjustInputHeight when the line count changes while
 * under four lines.
 */
package com.zenvitor.android.controllers;

class LineCountRunnable implements Runnable {

    final AudioInputController controller;

    LineCountRunnable(AudioInputController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.applyHeightDelta();
    }
}
