/*
 * Single-method callback that receives a CommandResponse when loading finishes.
 */
package com.zenvitor.android.servers.central.listeners;

import com.zenvitor.android.net.response.CommandResponse;

public interface OnSongLoadedListener {
    void onLoaded(CommandResponse response);
}
