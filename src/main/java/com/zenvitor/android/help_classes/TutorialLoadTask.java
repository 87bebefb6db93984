/*
 * Loads tutorial sections in the background for a language key and a TutorialType, with a WebDao
 * cache keyed by the filter that toCategory picks. With forceRefresh set and useCache not set, a
 * cached entry is parsed and returned. Otherwise TutorialsRequest is sent; with forceRefresh set,
 * the raw data is saved before the parsed sections are returned. An unsuccessful response or any
 * exception returns null.
 */
package com.zenvitor.android.help_classes;

import android.os.AsyncTask;

import com.zenvitor.android.search.SearchEntry;
import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.database.tables.WebDao;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.net.response.SectionsData;
import com.zenvitor.android.net.response.StringResponse;
import com.zenvitor.android.network.request.TutorialType;
import com.zenvitor.android.network.request.TutorialsRequest;

import org.json.JSONException;

public abstract class TutorialLoadTask extends AsyncTask<TutorialRequest, Void, SectionsData> {
    /**
     * Only TUTORIAL and TUTORIAL_LANGUAGE map to a filter; any other type gives null.
     */
    private SearchFilter toCategory(final TutorialType type) {
        SearchFilter category = null;
        switch (type) {
            case TUTORIAL:
                category = SearchFilter.TUTORIALS;
                break;
            case TUTORIAL_LANGUAGE:
                category = SearchFilter.TUTORIALS_LANG;
                break;

        }
        return category;
    }

    protected SectionsData loadTutorials(TutorialRequest ... params) {
        final TutorialRequest request = params[0];
        // forceRefresh gates both this cache read and the save after fetching. Setting useCache to
        // true skips only this read.
        if (request.isForceRefresh()) {
            final WebDao dao = new WebDao();
            if (!request.isUseCache()) {
                SearchEntry entry = dao.findByFilter(toCategory(request.getCategory()));
                if (entry != null)
                    try {
                        // A parse failure is logged, and the method falls through to the network
                        // request.
                        return new SectionsData(entry.getSubtitle());
                    } catch (JSONException e) {
                        AppLog.log(e);
                    }
            }
        }

        TutorialsRequest requestTutorial = new TutorialsRequest();
        requestTutorial.setLanguage(request.getKey());
        requestTutorial.setType(request.getCategory());

        try {
            final StringResponse response = requestTutorial.execute();
            if (response == null || !response.isSuccess())
                return null;

            if (request.isForceRefresh()) {
                final SearchEntry entry = new SearchEntry(-1, 0, toCategory(request.getCategory())
                        .getLabel(), response.getData(), System.nanoTime());
                WebDao dao = new WebDao();
                try {
                    dao.save(entry);
                } catch (DbException e) {
                    AppLog.log(e);
                }
            }

            return response.getSections();
        } catch (Exception e) {
            AppLog.log(e);
        }

        return null;
    }

    @Override
    protected SectionsData doInBackground(TutorialRequest... params) {
        return loadTutorials(params);
    }
}
