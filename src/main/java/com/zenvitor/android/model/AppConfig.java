/*
 * Holds static app settings: isEnabled always reports true, and getCachedValue returns the stored
 * cachedValue field.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.database.tables.SystemDao;

public class AppConfig {
	private static final SystemDao systemDao = new SystemDao();
	private static int cachedValue = -1;
	
	public static boolean isEnabled() {
		return true;
	}

	public static int getCachedValue() {
		if (cachedValue<0) {
		}
		return cachedValue;
	}
}
