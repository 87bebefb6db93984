/*
 * Single-method callback that receives an EmailStateResponse when loading finishes.
 */
package com.zenvitor.android.servers.central.listeners;

import com.zenvitor.android.net.response.EmailStateResponse;

public interface OnItemLoadedListener {
    void onLoaded(EmailStateResponse response);
}
