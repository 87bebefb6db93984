package com.zenvitor.android.help_classes;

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
}
