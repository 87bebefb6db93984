/*
 * Stores a picked start time in the do-not-disturb row. The combined hour and minute become the
 * first tag, which onPause saves, and its formatted form becomes the row's first visible value.
 */
package com.zenvitor.android.ui.settings;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.zenvitor.android.help_classes.DateUtils;
import com.zenvitor.android.servers.central.CentralSettings;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final StartTimeClickListener clickListener;
    StartTimeSetListener(StartTimeClickListener clickListener){
        this.clickListener = clickListener;
    }
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        int val = CentralSettings.combineTime(hourOfDay,minute);
        clickListener.fragment.dndTimeRow.setFirstTag(val);
        clickListener.fragment.dndTimeRow.setValue(DateUtils.formatUtc(CentralSettings.timeOfDay(val).getTime()));
    }
}
