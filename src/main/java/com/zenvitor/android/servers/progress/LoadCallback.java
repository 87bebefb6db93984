/*
 * PhraseSessionLoader calls onRefresh when a load finishes or stops early.
 */
package com.zenvitor.android.servers.progress;

public interface LoadCallback {
	void onRefresh();
}
