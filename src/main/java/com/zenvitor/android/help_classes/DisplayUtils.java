package com.zenvitor.android.help_classes;

import android.view.ViewConfiguration;

public class DisplayUtils {

	/**
	 * -1 marks "not computed yet"; the value is cached after the first call.
	 */
	private static int cachedScale = -1;

	public static int getScaledUnit() {
		if (cachedScale == -1)
			cachedScale = (int) (AppUtils.getContext().getResources().getDisplayMetrics().density * 100 + 0.5f);
		return cachedScale;
	}

	/**
	 * The distance in pixels a touch may move and still count as a tap.
	 */
	public static int getTouchSlop() {
		return ViewConfiguration.get(AppUtils.getContext()).getScaledTouchSlop();
	}
}
