package com.zenvitor.android.ui.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A row of the developer preference screens that shows a value under its title.
 */
public class AdvancedTextPreference extends Preference {

	public AdvancedTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPersistent(false);
	}

	public void setValue(String value) {
		setSummary(value);
	}
}
