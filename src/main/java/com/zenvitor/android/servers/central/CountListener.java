/*
 * Listener for a counted job: running count via onProgress, end via onComplete.
 */
package com.zenvitor.android.servers.central;

public interface CountListener {
    void onProgress(int count);
    void onComplete();
}
