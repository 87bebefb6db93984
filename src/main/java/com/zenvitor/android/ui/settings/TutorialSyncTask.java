/*
 * A tutorial-loading task queued by LanguageSyncRunnable for the TUTORIAL request, keeping that
 * runnable as parent.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.TutorialLoadTask;

class TutorialSyncTask extends TutorialLoadTask {
    final LanguageSyncRunnable parent;

    TutorialSyncTask(LanguageSyncRunnable parent) {
        this.parent = parent;
    }

}
