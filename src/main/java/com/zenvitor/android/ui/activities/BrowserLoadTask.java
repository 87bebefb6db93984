/*
 * Loads tutorial sections through the inherited task and, once loading finishes, hands them with
 * the stored url to the browser activity and hides its load progress.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.net.response.SectionsData;

class BrowserLoadTask extends com.zenvitor.android.help_classes.TutorialLoadTask {

    private final ActivityBrowser activity;
    private final String url;

    BrowserLoadTask(ActivityBrowser activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onPostExecute(SectionsData sections) {
        super.onPostExecute(sections);
        activity.openTutorial(sections, url);
        activity.setLoadProgressVisible(false);
    }
}
