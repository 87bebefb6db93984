package com.zenvitor.android.help_classes;

class RemoveViewCallback implements OnFinishListener {
    final ViewRevealRunnable revealRunnable;

    RemoveViewCallback(ViewRevealRunnable revealRunnable) {
        this.revealRunnable = revealRunnable;
    }

    @Override
    public void onFinished() {
        // The curl view is removed from its layout before the listener is told, so the listener sees it
        // already detached.
        CurlLayoutCallback layoutCallback = this.revealRunnable.handler.owner.layoutCallback;
        layoutCallback.layout.removeView(layoutCallback.handler);
        if (layoutCallback.popup != null) {
            layoutCallback.popup.onFinished();
        }
    }
}
