package com.zenvitor.android.help_classes;

/**
 * The app's own typefaces, loaded from assets by FontUtils.getTypeface.
 */
public enum FontType {
    ROBOTO_LIGHT("fonts/Roboto-Light.ttf"),
    ROBOTO_REGULAR("fonts/Roboto-Regular.ttf"),
    ROBOTO_MEDIUM("fonts/Roboto-Medium.ttf");

    private final String assetPath;

    FontType(String assetPath) {
        this.assetPath = assetPath;
    }

    public String getAssetPath() {
        return assetPath;
    }
}
