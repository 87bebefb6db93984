package com.zenvitor.android.ui.preferences;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

/**
 * A switch row of the developer preference screens; the screens load and save its state
 * themselves.
 */
public class AdvancedSwitchPreference extends SwitchPreference {

	public AdvancedSwitchPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPersistent(false);
	}
}
