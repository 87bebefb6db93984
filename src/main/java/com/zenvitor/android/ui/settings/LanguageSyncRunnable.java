/*
 * Runs on the shared pool after an app-language change. It clears stored web data for several
 * search groups and reloads countries from local storage for the captured language code. It then
 * queues a tutorial load, a tutorial-language load and a news load for the same code. A failure in
 * the first block is only logged, so the three loads are queued even when clearing or the country
 * load throws.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.database.tables.WebDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.NewsRequest;
import com.zenvitor.android.help_classes.TutorialRequest;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.help_classes.tasks.LoadMode;
import com.zenvitor.android.network.request.TutorialType;
import com.zenvitor.android.servers.ExecutorPools;

class LanguageSyncRunnable implements Runnable {

    final LanguageSettingsFragment fragment;
    final String languageCode;

    LanguageSyncRunnable(LanguageSettingsFragment parent, String languageCode) {
        fragment = parent;
        this.languageCode = languageCode;
    }

    @Override
    public void run() {
        try {
            WebDao dao = new WebDao();
            // Removes stored last-seen, age-group, news and tutorial data so that the loads below
            // refill them.
            dao.deleteAll(SearchFilter.LAST_SEEN_GROUP, SearchFilter.AGE_GROUP, SearchFilter.NEWS, SearchFilter.TUTORIALS);

            // Uses FORCE_LOCAL with the no-op observer, so nothing here reacts to the result.
            DataRepository.fetchCountries(DataRepository.NO_OP_OBSERVER, LoadMode.FORCE_LOCAL, languageCode);
        } catch (Exception e) {
            AppLog.log(e);
        }

        //Получить туториал в фоновом потоке
        new TutorialSyncTask(this).executeOnExecutor(ExecutorPools.pool,
                //load for the new language
                new TutorialRequest(languageCode, TutorialType.TUTORIAL).setForceRefresh(true).setUseCache(true));
        // Tutorials and news all use languageCode captured at queue time, so they stay in the
        // same language even if the language changes in between.
        new TutorialLanguageSyncTask(this).executeOnExecutor(ExecutorPools.pool,
                new TutorialRequest(languageCode, TutorialType.TUTORIAL_LANGUAGE).setForceRefresh(true).setUseCache(true));
        // News for languageCode is requested with storing and refresh turned on, on the same pool
        // as the tutorial loads.
        new ContentDownloadTask(this).executeOnExecutor(
                ExecutorPools.pool, new NewsRequest(20, 0, languageCode)
                        .setStored(true, 180000L)
                        .setRefresh(true));
    }

}
