/*
 * Posted task that sets the VocabItemHolder's active icon back to full opacity after a fade.
 */
package com.zenvitor.android.controllers;

class FadeResetRunnable implements Runnable {
    final ToggleFadeCallback parent;

    FadeResetRunnable(ToggleFadeCallback vic) {
        parent = vic;
    }

    @Override
    public void run() {
        parent.owner.getActiveIcon().setAlpha(1f);
    }
}
