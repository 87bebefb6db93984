/*
 * Forwards the do-not-disturb switch's checked state to the notifications fragment, which shows
 * the start/end time row only while the switch is on.
 */
package com.zenvitor.android.ui.settings;

import android.widget.CompoundButton;

class DndCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationsSettingsFragment fragment;
    DndCheckedListener(NotificationsSettingsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked) {
        fragment.setDndEnabled(isChecked);

    }
}
