/*
 * Builds and reads the explicit intent that opens ActivityBrowser, keeping the URL, header text,
 * line color, back-button options, show type, reference name and external-open flag as extras.
 * Most setters return this so a sender can chain them. A receiver wraps the received Intent and
 * reads each value back, with a default for anything unset.
 */
package com.zenvitor.android.intents;

import android.content.Context;
import android.content.Intent;

import com.zenvitor.android.R;
import com.zenvitor.android.ui.activities.ActivityBrowser;

public class BrowserIntent extends ActivityIntent {

    /**
     * Each key is shared by a setter and its matching getter; if the two stop matching, the value
     * reads back as the getter's default.
     */
    private final String urlKey = "url";
    private final String lineColorKey = "lineColor";
    private final String headerTextKey = "headerText";
    private final String backStyleKey = "backStyle";
    private final String showBackButtonKey = "showBackButton";
    private final String showTypeKey = "showType";
    private final String referenceNameKey = "referenceName";
    private final String openExternalKey = "openExternal";

    public BrowserIntent(Context context) {
        super(context);
    }

    public BrowserIntent(Intent intent) {
        super(intent);
    }

    public BrowserIntent setLineColor(int color) {
        getIntent().putExtra(lineColorKey, color);
        return this;
    }

    public BrowserIntent setShowType(ShowType showType) {
        // Stored as the enum's int value, which getShowType maps back through ShowType.fromValue.
        getIntent().putExtra(showTypeKey, showType.value);
        return this;
    }

    public BrowserIntent setUrl(String url) {
        getIntent().putExtra(urlKey, url);
        return this;
    }

    public BrowserIntent setShowBackButton(boolean showBackButton) {
        getIntent().putExtra(showBackButtonKey, showBackButton);
        return this;
    }

    public BrowserIntent setBackStyle(int backStyle) {
        getIntent().putExtra(backStyleKey, backStyle);
        return this;
    }

    public BrowserIntent setHeaderText(String headerText) {
        getIntent().putExtra(headerTextKey, headerText);
        return this;
    }

    public void setOpenExternal(boolean openExternal) {
        getIntent().putExtra(openExternalKey, openExternal);
    }

    @Override
    protected Class getActivityClass() {
        return ActivityBrowser.class;
    }

    @Override
    public String getAction() {
        // With a null action, the constructor still calls setAction, so only the explicit class
        // identifies the target.
        return null;
    }

    public String getUrl() {
        return getIntent().getStringExtra(urlKey);
    }

    public String getHeaderText() {
        return getIntent().getStringExtra(headerTextKey);
    }

    public int getLineColor() {
        // An unset line color falls back to a color resource id rather than a resolved color
        // value.
        return getIntent().getIntExtra(lineColorKey, R.color.lrp_navi_backcolor);
    }

    public int getBackStyle() {
        return getIntent().getIntExtra(backStyleKey, R.drawable.style_back_home);
    }

    public boolean isShowBackButton() {
        // The back button shows unless a sender explicitly stored false.
        return getIntent().getBooleanExtra(showBackButtonKey, true);
    }

    public ShowType getShowType() {
        // An unset type reads as DEFAULT (0), while a stored int with no matching constant makes
        // fromValue throw IllegalArgumentException.
        return ShowType.fromValue(getIntent().getIntExtra(showTypeKey, ShowType.DEFAULT.value));
    }

    public void setReferenceName(String referenceName) {
        getIntent().putExtra(referenceNameKey, referenceName);
    }

    public String getReferenceName() {
        return getIntent().getStringExtra(referenceNameKey);
    }

    public boolean isOpenExternal() {
        return getIntent().getBooleanExtra(openExternalKey, false);
    }
}
