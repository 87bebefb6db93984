/*
 * Stores a picked end time in the do-not-disturb row. The combined hour and minute become the
 * second tag, which onPause writes back to the settings, and its formatted form becomes the row's
 * second visible value.
 */
package com.zenvitor.android.ui.settings;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.zenvitor.android.help_classes.DateUtils;
import com.zenvitor.android.servers.central.CentralSettings;

class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final EndTimeClickListener clickListener;
    EndTimeSetListener(EndTimeClickListener clickListener){
        this.clickListener = clickListener;
    }
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        int val = CentralSettings.combineTime(hourOfDay,minute);
        clickListener.fragment.dndTimeRow.setSecondTag(val);
        clickListener.fragment.dndTimeRow.setValue2(DateUtils.formatUtc(CentralSettings.timeOfDay(val).getTime()));
    }
}
