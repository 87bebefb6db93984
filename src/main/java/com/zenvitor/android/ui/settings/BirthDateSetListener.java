/*
 * Receives the date chosen in the birth-date picker. Only when it differs from the stored date in
 * year, month or day does it log an analytics event, store the new date in the host fragment's
 * registration data and redraw the date text and zodiac icon.
 */
package com.zenvitor.android.ui.settings;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.CalendarDate;

import java.util.HashMap;
import java.util.Map;

class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {

	BirthDateSetListener(RegistrationPage1Fragment host) {
		this.host = host;
	}

	final RegistrationPage1Fragment host;
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		CalendarDate prevDate = host.getBirthDate();
		CalendarDate curDate = new CalendarDate(year, monthOfYear, dayOfMonth);
		if (prevDate.getYear() != curDate.getYear() || prevDate.getMonth() != curDate.getMonth() || prevDate.getDay() != curDate.getDay()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Action", "Date Changed");
			AnalyticsTracker.logEventWithParams("Optional Reg Page 1", params);
			host.registrationData.setBirthDate(curDate);
			host.refreshBirthDate();
		}
	}

}
