/*
 * Picks the user's region from the authorized profile and gives its display name from string
 * resources.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;

public class LocationUtils {
	/**
	 * Defaults to CHINA. A profile not on the secure server means OUTSIDE_CHINA, and any exception
	 * is logged and leaves CHINA.
	 */
	public static ChinaRegion detectLocation() {
		ChinaRegion region = ChinaRegion.CHINA;
		try {
			if (!Authorizer.getProfile().isSecureServer())
				region = ChinaRegion.OUTSIDE_CHINA;
		} catch (Exception ex) {
			AppLog.log(ex);
		}
		return region;
	}

	/**
	 * Requires the stored context to be a ProgramController.
	 */
	public static String getLocationName(ChinaRegion chinaRegion) {
		String locationName = "";
		switch (chinaRegion) {
		case CHINA:
			locationName = AppUtils.getProgramController().getString(
					R.string.china);
			break;
		case OUTSIDE_CHINA:
			locationName = AppUtils.getProgramController().getString(
					R.string.outside_china);
			break;
		default:
			break;
		}
		return locationName;
	}
}
