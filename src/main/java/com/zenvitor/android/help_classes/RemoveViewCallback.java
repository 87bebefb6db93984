package com.zenvitor.android.help_classes;

class RemoveViewCallback implements OnFinishListener {
    final ViewRevealRunnable revealRunnable;

    RemoveViewCallback(ViewRevealRunnable revealRunnable) {
        this.revealRunnable = revealRunnable;
    }

    @Override
    public void onFinished() {
        // The view is removed from its container before the listener is told, so onRemoved sees it
        // already detached.
        this.revealRunnable.parent.parent.parent.container.removeView(this.revealRunnable.parent.parent.parent.view);
        if (this.revealRunnable.parent.parent.parent.listener != null) {
            this.revealRunnable.parent.parent.parent.listener.onRemoved();
        }
    }
}
