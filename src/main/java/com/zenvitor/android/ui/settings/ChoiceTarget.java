/*
 * Names which profile field a country pick fills: nationality or current location.
 */
package com.zenvitor.android.ui.settings;

enum ChoiceTarget {
    NATIONALITY,
    CURRENT_LOCATION
}
