/*
 * A news-loading task queued by LanguageSyncRunnable, which it keeps as its parent reference.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.NewsLoadTask;

class ContentDownloadTask extends NewsLoadTask {
    final LanguageSyncRunnable parent;


    ContentDownloadTask(LanguageSyncRunnable parent) {
        this.parent = parent;
    }

}
