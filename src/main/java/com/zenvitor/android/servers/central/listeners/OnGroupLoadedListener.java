/*
 * Single-method callback that receives a StatusResponse when loading finishes.
 */
package com.zenvitor.android.servers.central.listeners;

import com.zenvitor.android.net.response.StatusResponse;

public interface OnGroupLoadedListener {
    void onLoaded(StatusResponse response);
}
