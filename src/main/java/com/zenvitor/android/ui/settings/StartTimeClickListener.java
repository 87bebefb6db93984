/*
 * Opens a time picker for the start of the do-not-disturb window, seeded from the time row's first
 * tag. The chosen time goes to StartTimeSetListener, and closing the dialog goes to
 * StartTimeDismissListener.
 */
package com.zenvitor.android.ui.settings;

import android.app.TimePickerDialog;
import android.view.View;

import com.zenvitor.android.help_classes.DateUtils;
import com.zenvitor.android.servers.central.CentralSettings;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.Calendar;
import java.util.Locale;

class StartTimeClickListener implements View.OnClickListener {
    final NotificationsSettingsFragment fragment;
    StartTimeClickListener(NotificationsSettingsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // The check shares the fragment's dialog field with the end-time listener, so a tap while
        // either picker is open does nothing.
        if(fragment.dialog==null) {
            // The picker is created under English resources, and the saved locale is restored
            // after show; null from switchToEnglish means English was already active and nothing
            // is restored.
            Locale currentLanguage = fragment.switchToEnglish();
            Calendar cal = CentralSettings.timeOfDay((int)(Integer) fragment.dndTimeRow.getFirstTag());
            TimePickerDialog picker =  new TimePickerDialog(fragment.getActivity(),new StartTimeSetListener(this), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), DateUtils.is24HourFormat());
            fragment.dialog = new PopupDialog(picker);
            fragment.dialog.setOnDismissListener(new StartTimeDismissListener(this));
            fragment.dialog.show();
            fragment.applyLocale(currentLanguage);
        }
    }
}
