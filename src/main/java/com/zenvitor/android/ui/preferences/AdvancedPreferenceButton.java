package com.zenvitor.android.ui.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A row of the developer preference screens that only reacts to a click.
 */
public class AdvancedPreferenceButton extends Preference {

	public AdvancedPreferenceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPersistent(false);
	}
}
