/*
 * A finish listener that detaches each listed view from the host, then passes the finish on to an
 * optional inner listener.
 */
package com.zenvitor.android.help_classes;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Removes the scattered views from their host, then tells the listener, if any.
 */
class RemoveViewsCallback implements OnFinishListener {
    private final ViewGroup host;
    private final List<View> views;
    private final OnFinishListener listener;

    RemoveViewsCallback(ViewGroup host, List<View> views, OnFinishListener listener) {
        this.host = host;
        this.views = views;
        this.listener = listener;
    }

    @Override
    public void onFinished() {
        // Views are removed before the listener runs, so it sees the host without them.
        for (View view : views)
            host.removeView(view);
        if (listener != null)
            listener.onFinished();
    }
}
