/*
 * Developer-settings click handler that throws one of five runtime exception types, chosen from
 * the current time. This lets crash handling be exercised with different exception classes.
 */
package com.zenvitor.android.ui.activities;

import android.preference.Preference;

class ProgrammerCrashPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferenceProgrammerSettings owner;

    ProgrammerCrashPreferenceClickListener(ActivityPreferenceProgrammerSettings owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // generates a random crash out of 5 options:
        switch ((int) (System.currentTimeMillis() % 5)) {
            // The millisecond clock modulo 5 picks the case. For example, a time ending in 17
            // gives 17 % 5 = 2, a NullPointerException. A post-epoch clock is never negative, so
            // one case always matches.
            case 0:
                throw new RuntimeException("Generated exception");
            case 1:
                throw new IllegalStateException("Generated exception");
            case 2:
                throw new NullPointerException("Generated exception");
            case 3:
                throw new ArrayIndexOutOfBoundsException("Generated exception");
            case 4:
                throw new IllegalArgumentException("Generated exception");
        }

        // Not reached while the clock is non-negative, because every case throws.
        return true;
    }
}
