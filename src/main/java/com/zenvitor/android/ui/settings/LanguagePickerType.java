package com.zenvitor.android.ui.settings;

/**
 * Which language the shared language picker of RegisterLanguagesFragment writes when an item is
 * clicked.
 */
enum LanguagePickerType {
    LANGUAGE_NATIVE,
    LANGUAGE_LEARNING
}
