/*
 * Single-method callback that receives a StatusReasonResponse when loading finishes.
 */
package com.zenvitor.android.servers.central.listeners;

import com.zenvitor.android.net.response.StatusReasonResponse;

public interface OnTrackLoadedListener {
    void onLoaded(StatusReasonResponse response);
}
