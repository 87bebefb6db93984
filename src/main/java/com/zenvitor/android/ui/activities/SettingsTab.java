/*
 * Settings tabs with integer codes, plus a lookup that turns a code back into its tab.
 */
package com.zenvitor.android.ui.activities;

public enum SettingsTab {
    NEW_SETTINGS(0),
    LICENSE_AGREEMENT(1),
    TEST_CONNECTION(2),
    PROFILE(3),
    SOCIAL_LINKS(4),
    NOTIFICATIONS(5),
    CHANGE_PASSWORD(6),
    /**
     * Code 7 is not assigned, so fromInt(7) throws.
     */
    EDIT_PROFILE(8),
    ABOUT(9),
    DEVELOPER(10),
    ACCOUNT_MANAGEMANT(11),
    CHANGE_EMAIL(12),
    LANGUAGES(13);

    private final int value;

    SettingsTab(int value) {
        this.value = value;
    }

    public static SettingsTab fromInt(Integer value) {
        SettingsTab rc = null;
        for (SettingsTab item : values()) {
            // The argument is an Integer, so a null argument fails on unboxing here. A code with
            // no match, such as 7 or 14, leaves rc null and raises IllegalArgumentException.
            if (item.getValue() == value) {
                rc = item;
                break;
            }
        }
        if (rc == null)
            throw new IllegalArgumentException("ENavigationSettingsTabs - fromInt");
        return rc;
    }

    public int getValue() {
        return value;
    }
}
