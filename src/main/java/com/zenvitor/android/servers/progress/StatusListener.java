/*
 * Receives results tagged by type; the shown callbacks send 2, 6 and 7.
 */
package com.zenvitor.android.servers.progress;

public interface StatusListener {
	void onResult(int msgType, Object obj);
	void onFinished();
}
