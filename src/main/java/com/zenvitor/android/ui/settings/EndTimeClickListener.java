/*
 * Opens a time picker for the end of the do-not-disturb window, seeded from the time row's second
 * tag. The chosen time goes to EndTimeSetListener, and closing the dialog goes to
 * EndTimeDismissListener.
 */
package com.zenvitor.android.ui.settings;

import android.app.TimePickerDialog;
import android.view.View;

import com.zenvitor.android.help_classes.DateUtils;
import com.zenvitor.android.servers.central.CentralSettings;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.Calendar;
import java.util.Locale;

class EndTimeClickListener implements View.OnClickListener {
    final NotificationsSettingsFragment fragment;
    EndTimeClickListener(NotificationsSettingsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // The fragment keeps at most one picker open: while dialog is set, further taps on either
        // time value do nothing until a dismiss listener clears it.
        if(fragment.dialog==null) {
            // The picker is built while the resources are in English, and the previous locale is
            // restored right after show; when English was already active, the saved locale is null
            // and applyLocale leaves it alone.
            Locale currentLanguage = fragment.switchToEnglish();
            Calendar cal = CentralSettings.timeOfDay((int)(Integer) fragment.dndTimeRow.getSecondTag());
            TimePickerDialog picker =  new TimePickerDialog(fragment.getActivity(),new EndTimeSetListener(this), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), DateUtils.is24HourFormat());
            fragment.dialog = new PopupDialog(picker);
            fragment.dialog.setOnDismissListener(new EndTimeDismissListener(this));
            fragment.dialog.show();
            fragment.applyLocale(currentLanguage);
        }
    }
}
