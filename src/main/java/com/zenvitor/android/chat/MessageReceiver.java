/*
 * Buffering listener that also receives the install state of a message.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.download.InstallState;
import com.zenvitor.android.media.BufferingListener;

public interface MessageReceiver extends BufferingListener
{

	void onMessageReceived(InstallState response);

}
