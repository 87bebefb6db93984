/*
 * Click handler for the registration-complete screen. Enter and tutorial clicks are passed to the
 * activity. The two video clicks log an analytics event whose action label depends on whether the
 * device is detected outside China, then open the activity's secondary or primary video URL with
 * an ACTION_VIEW intent.
 */
package com.zenvitor.android.ui.activities;

import android.content.Intent;
import android.net.Uri;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.ChinaRegion;
import com.zenvitor.android.help_classes.LocationUtils;
import com.zenvitor.android.ui.settings.RegistrationCompleteListener;

import java.util.HashMap;
import java.util.Map;

class RegistrationCompleteHandler implements RegistrationCompleteListener {
	final ActivityRegistrationComplete activity;

	RegistrationCompleteHandler(ActivityRegistrationComplete activity) {
		this.activity = activity;
	}

	@Override
	public void onEnterClick() {
		activity.getServices();

	}

	@Override
	public void onTutorialClick() {
		activity.showTutorial();

	}

	@Override
	public void onShowOnClick() {

		Map<String, String> map = new HashMap<>();

		ChinaRegion location = LocationUtils.detectLocation();

		// Any result other than OUTSIDE_CHINA takes the second label.
		if ( location == ChinaRegion.OUTSIDE_CHINA ) {
			map.put("Action", "Tutorial Play YouTube");
		} else {
			map.put("Action", "Tutorial Play Tudou");
		}

		AnalyticsTracker.logEventWithParams("Action Reg Complete", map);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(activity.getSecondaryVideoUrl()));
		activity.startActivity(intent);

	}

	@Override
	public void onVideoClick() {
		Map<String, String> map = new HashMap<>();

		ChinaRegion location = LocationUtils.detectLocation();

		// For the same region, the label chosen here is the opposite of the one chosen in
		// onShowOnClick.
		if ( location == ChinaRegion.OUTSIDE_CHINA ) {
			map.put("Action", "Tutorial Play Tudou");
		} else {
			map.put("Action", "Tutorial Play YouTube");
		}

		AnalyticsTracker.logEventWithParams("Action Reg Complete", map);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(activity.getPrimaryVideoUrl()));
		activity.startActivity(intent);
	}

}
