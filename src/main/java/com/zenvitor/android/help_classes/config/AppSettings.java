package com.zenvitor.android.help_classes.config;

/**
 * Notification display options kept in App.config.
 */
public class AppSettings extends BasePreferences {
    private static final AppSettings instance = new AppSettings();

    private AppSettings() {
        super("App.config");
    }

    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * Whether a notification title shows the message origin as "[origin] name"; off unless
     * stored.
     */
    public boolean isShowOrigin() {
        return getBoolean("showOrigin", false);
    }
}
