/*
 * Single-method callback that receives an ImageSource when a state is reported.
 */
package com.zenvitor.android.servers.callbacks;

import com.zenvitor.android.chat.ImageSource;

public interface StateListener {
	void onState(ImageSource imageSource);
}
