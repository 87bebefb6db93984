/*
 * Single-method callback that receives a RawResponse when loading finishes.
 */
package com.zenvitor.android.servers.central.listeners;

import com.zenvitor.android.net.response.RawResponse;

public interface OnPlaylistLoadedListener {
    void onLoaded(RawResponse response);
}
