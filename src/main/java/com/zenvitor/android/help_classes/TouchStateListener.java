/*
 * Listener that is bound to a view and given TouchState changes.
 */
package com.zenvitor.android.help_classes;

import android.view.View;

public interface TouchStateListener {
	void bindView(View v);
	void setState(TouchState ts);
}
