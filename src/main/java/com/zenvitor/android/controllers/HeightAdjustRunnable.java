/*
 * Deferred call to applyHeightDelta, posted by adjustInputHeight after the field is fixed at four
 * lines.
 */
package com.zenvitor.android.controllers;

class HeightAdjustRunnable implements Runnable {

    final AudioInputController controller;

    HeightAdjustRunnable(AudioInputController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.applyHeightDelta();
    }
}
