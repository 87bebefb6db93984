/*
 * A tutorial-loading task queued by LanguageSyncRunnable for the TUTORIAL_LANGUAGE request; it
 * keeps that runnable as its parent.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.TutorialLoadTask;

class TutorialLanguageSyncTask extends TutorialLoadTask {
    final LanguageSyncRunnable parent;

    TutorialLanguageSyncTask(LanguageSyncRunnable parent) {
        this.parent = parent;
    }
}
