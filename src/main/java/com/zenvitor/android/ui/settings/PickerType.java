package com.zenvitor.android.ui.settings;

/**
 * Tells the country picker which profile field a tap fills, NATIONALITY or LOCATION.
 */
enum PickerType {
    NATIONALITY,
    LOCATION
}
