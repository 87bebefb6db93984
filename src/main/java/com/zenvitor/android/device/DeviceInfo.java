/*
 * Gives static access to device and screen facts read from the app context's resources, display
 * metrics, accounts, settings and the CPU directory in sysfs. Email, Android ID, density, status
 * bar height and device type are cached in static fields on first success. Screen size,
 * orientation, density dpi and model are read fresh on each call. getDeviceType builds on isTablet
 * and getDensityDpi, and isHighDensity builds on getDeviceType.
 */
package com.zenvitor.android.device;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Patterns;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.model.DeviceType;

import java.io.File;
import java.util.regex.Pattern;

public class DeviceInfo {

	private static String email;
	private static String androidId;
	private static Float density;
	private static Integer statusBarHeight;
	private static DeviceType deviceType;

	public static String getEmail()
	{
		// Only a match is cached, so when no account name matches the email pattern, email stays
		// null and each call scans the accounts again.
		if (null == email)
		{
			try {
				final Pattern EMAIL_ADDRESS = Patterns.EMAIL_ADDRESS;
				AccountManager manager = AccountManager.get(AppUtils.getContext());
				Account[] accounts = manager.getAccounts();
				for (Account account : accounts) {
					if (EMAIL_ADDRESS.matcher(account.name).matches()) {
						email = account.name;
						break;
					}
				}
			}
			catch (Exception e) {
				AppLog.log(e);
			}
		}
		return email;
	}

	public static boolean isTablet()
	{
		return AppUtils.getContext().getResources().getBoolean(R.bool.isTablet);
	}
	
	public static DeviceType getDeviceType()
	{
		if (null == deviceType)
		{
			deviceType = isTablet() ? DeviceType.TABLET : DeviceType.PHONE;
			// The dpi is read once, when the type is first computed, and the cached type is kept
			// after that.
			int dpi = getDensityDpi();
			switch (deviceType)
			{
			case PHONE:
				// Anything above 280 dpi counts as HD: a phone at 320 dpi becomes PHONE_HD, while
				// a phone at exactly 280 stays PHONE.
				if (dpi > 280)
					deviceType = DeviceType.PHONE_HD;
				break;
			case TABLET:
				if (dpi > 280)
					deviceType = DeviceType.TABLET_HD;
				break;
			}
		}

		return deviceType;
	}

	public static boolean isHighDensity() {
		DeviceType deviceType = getDeviceType();
		return deviceType == DeviceType.PHONE_HD || deviceType == DeviceType.TABLET_HD;
	}

	/**
	 * Returns the diagonal in inches
	 */
    public static double getScreenDiagonal()
    {
        DisplayMetrics dm = AppUtils.getContext().getResources().getDisplayMetrics();
        float x = (dm.widthPixels / dm.xdpi);
        float y = (dm.heightPixels / dm.ydpi);
        // Pixels divided by dots per inch gives inches on each axis. For example, 1080x1920 at 480
        // dpi on both axes gives 2.25 and 4.0 inches, and sqrt(5.0625 + 16) ≈ 4.59.
        double d = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

        return d;
    }

    public static int getStatusBarHeight()
    {
		if (null == statusBarHeight)
		{
			// The app's own status_bar_height dimen is the fallback, and it is replaced by the
			// platform value when that resource exists.
			statusBarHeight = AppUtils.getProgramController().getResources().getDimensionPixelSize(R.dimen.status_bar_height);
			int statusBarHeightId = AppUtils.getContext ().getResources ().getIdentifier ("status_bar_height", "dimen", "android");
			// getIdentifier returns 0 when no such resource exists, so only a positive id is used.
			if (statusBarHeightId  > 0)
				statusBarHeight = AppUtils.getContext().getResources().getDimensionPixelSize(statusBarHeightId);
		}

		return statusBarHeight;
    }

	public static int getDensityDpi() {
		return AppUtils.getContext().getResources().getDisplayMetrics().densityDpi;
	}

	public static int getScreenWidth() {
		return AppUtils.getContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return AppUtils.getContext().getResources().getDisplayMetrics().heightPixels;
	}

	public static int getOrientation()
	{
		return AppUtils.getContext().getResources().getConfiguration().orientation;
	}

	public static String getAndroidId()
	{
		if (null == androidId)
		{
			try
			{
				androidId = Settings.Secure.getString(AppUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			catch (Exception e) {
				AppLog.log(e);
			}
		}

		return androidId;
	}

	public static int getCpuCount() {

		// The fallback of 4 is used when listing fails; if listFiles returns null, reading .length
		// throws, and the catch keeps this value.
		int cpuCount = 4;
		try
		{
			final File file = new File("/sys/devices/system/cpu/");
			cpuCount = file.listFiles(new CpuFilter()).length;
		}
		catch (Exception e) {
			AppLog.log(e);
		}

		return cpuCount;
	}

	public static float getDensity()
	{
		if (null == density)
		{
			// Unlike the other display getters, this one reads its metrics through the program
			// controller's resources, not the AppUtils context.
			DisplayMetrics dm = AppUtils.getProgramController().getResources().getDisplayMetrics();
			density = dm.density;
		}
		return density;
	}

	public static String getModel()
	{
		return android.os.Build.MODEL;
	}

	public static String getOsVersion()
	{
		return Build.VERSION.RELEASE;
	}
}
