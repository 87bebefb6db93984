/*
 * Keeps one lazily created instance holding a context and a SettingsUtils; the first
 * getSettingsUtils() call builds and loads the settings, so later callers receive already loaded
 * values.
 */
package com.zenvitor.android.help_classes;

import android.content.Context;

public class SettingsManager {
	private static SettingsManager instance;
	private Context context;
	private SettingsUtils settingsUtils;
	public static SettingsUtils getSettingsUtils(){
		if (getInstance().settingsUtils == null){
			getInstance().settingsUtils = new SettingsUtils();
			getInstance().settingsUtils.load();
		}
		return getInstance().settingsUtils;
	}
	
	public static void setContext(Context context){
		getInstance().context = context;
	}
	
	public static SettingsManager getInstance(){
		if (instance == null)
			instance = new SettingsManager();
		return instance;
	}
}
