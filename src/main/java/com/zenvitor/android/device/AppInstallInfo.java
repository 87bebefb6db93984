/*
 * Caches three facts about this app's install in static fields, each computed on the first call
 * from the context that AppUtils supplies: the installer package name, whether the device brand is
 * "generic", and the app's version name. Nothing here clears a cached value, so each one holds for
 * the life of the process.
 */
package com.zenvitor.android.device;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;

public class AppInstallInfo {

	public static String installer;
	private static Boolean genericBrand;
	private static String versionName;
	
	public static String getInstaller()
	{
		if (TextUtils.isEmpty(installer))
		{
			try
			{
				installer = AppUtils.getContext().getPackageManager().getInstallerPackageName(AppUtils.getContext().getPackageName());
			}
			catch (Exception e) {
				AppLog.log(e);
			}

			// A failed or empty lookup is stored as "unknown", which is not empty, so later calls
			// return it without asking the package manager again.
			if (TextUtils.isEmpty(installer))
				installer = "unknown";
		}
		return installer;
	}
	
	/**
	 * Return whether the device identifies as a generic brand.
	 */
	public static boolean isGenericBrand() {
		if (null == genericBrand)
			genericBrand = "generic".equals(Build.BRAND.toLowerCase());
		return genericBrand;
	}

	public static String getVersionName() {
		if (versionName==null || versionName.isEmpty()) {
			try {
				// Setting "" first means a NameNotFoundException leaves "" instead of null, and
				// because "" is empty the next call tries the lookup again.
				versionName = "";
				versionName = AppUtils.getContext().getPackageManager()
						.getPackageInfo(AppUtils.getContext().getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return versionName;
	}
}
