/*
 * Play-state listener that can also be switched between checked and unchecked.
 */
package com.zenvitor.android.lessons;

import com.zenvitor.android.phrases.PlayStateListener;

public interface Checkable extends PlayStateListener
{
	public void setChecked(boolean value);
}
