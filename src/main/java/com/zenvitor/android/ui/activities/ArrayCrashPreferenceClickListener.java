/*
 * Developer-settings click handler that deliberately ends in an error by allocating a
 * two-dimensional long array of Integer.MAX_VALUE by Integer.MAX_VALUE elements when its
 * preference is tapped.
 */
package com.zenvitor.android.ui.activities;

import android.preference.Preference;

class ArrayCrashPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final ActivityPreferenceProgrammerSettings owner;

    ArrayCrashPreferenceClickListener(ActivityPreferenceProgrammerSettings owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // generates a runtime error due to insufficient memory:
        long[][] bigArray = new long[Integer.MAX_VALUE][Integer.MAX_VALUE];
        // Reached only if the allocation returns.
        bigArray[0][0] = 1L;
        return true;
    }
}
