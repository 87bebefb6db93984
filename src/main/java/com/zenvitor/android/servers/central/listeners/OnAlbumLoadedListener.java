/*
 * Single-method callback that receives an EmptyResponse when loading finishes.
 */
package com.zenvitor.android.servers.central.listeners;

import com.zenvitor.android.net.response.EmptyResponse;

public interface OnAlbumLoadedListener {
    void onLoaded(EmptyResponse response);
}
