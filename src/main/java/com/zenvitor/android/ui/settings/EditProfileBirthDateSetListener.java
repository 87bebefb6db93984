package com.zenvitor.android.ui.settings;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.CalendarDate;

import java.util.HashMap;
import java.util.Map;

class EditProfileBirthDateSetListener implements DatePickerDialog.OnDateSetListener {

    final EditProfileFragment profile;
    final CalendarDate birthDate;

    EditProfileBirthDateSetListener(EditProfileFragment profile, CalendarDate birthDate) {
        this.profile = profile;
        this.birthDate = birthDate;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear comes from DatePicker, where January is 0, and is passed on unchanged.
        CalendarDate setDate = new CalendarDate(year, monthOfYear, dayOfMonth);
        profile.birthDateField.setTag(setDate);
        profile.birthDateField.setValueText(setDate.toDisplayString());
        // The field always takes the picked date. Analytics is logged only when the date differs
        // from birthDate, the date given at construction.
        if (birthDate.getYear() != setDate.getYear() || birthDate.getMonth() != setDate.getMonth() || birthDate.getDay() != setDate.getDay()) {
            Map<String, String> data = new HashMap<>();
            data.put("Action", "Date Changed");
            AnalyticsTracker.logEventWithParams("Action Edit Profile", data);
        }
    }
}
