/*
 * Stores recently used phrases in a local table and creates the background tasks that fetch
 * phrasebook data from the server. Each task reads phrasebookUrl or headersUrl after calling
 * getExpiry. On first use getExpiry reads the session settings, stores the cache lifetime, and
 * through refreshExpiry and applyUrls prefixes the annotated URL fields with the mirror base URL.
 * getWebTableDefinition clears the stored lifetime so the next getExpiry repeats that setup. Table
 * methods run against the DAO's connection id.
 */
package com.zenvitor.android.cache;

import android.os.AsyncTask;
import android.util.Pair;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.LoginRequiredException;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.TableDefinition;
import com.zenvitor.android.database.tables.TypedDao;
import com.zenvitor.android.database.tables.schemas.PhrasebookSchema;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.config.RemoteKey;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.phrases.PhraseRef;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.CentralSettings;
import com.zenvitor.android.servers.phrasebook.SessionCallback;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.phrasebook.SessionResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

public class RecentPhrasesStore extends TypedDao<PhraseRef> {
    /**
     * Backs getAllPhrases, isCached and dropTable, and is what getTable returns to the DAO.
     */
    final static PhrasebookSchema recentTable = PhrasebookSchema.create("TRecentPhrases", "rph");

    @RemoteKey(key = "/v1/phrasebook"
            , defaultValue = "/v1/phrasebook")
    volatile static String phrasebookUrl;
    @RemoteKey(key = "/v1/headers"
            , defaultValue = "/v1/headers")
    volatile static String headersUrl;

    /**
     * languageOnly becomes the task's forLanguage flag: true returns category items, false returns
     * primary items.
     */
    private AsyncTask<SessionRequest, Integer, SessionResult> createFetchTask(SessionCallback callback, boolean languageOnly) {
        return new CategoryFetchTask(this, languageOnly, callback);
    }

    public AsyncTask<SessionRequest, Integer, SessionResult> createCategoryTask(SessionCallback callback) {
        return createFetchTask(callback, false);
    }

    public AsyncTask<SessionRequest, Integer, SessionResult> createCategoryForLangTask(SessionCallback callback) {
        return createFetchTask(callback, true);
    }

    public AsyncTask<SessionRequest, Integer, SessionResult> createSyncTask(SessionCallback callback) {
        return new PhraseSearchTask(this, callback);
    }

    public AsyncTask<SessionRequest, Integer, SessionResult> createTextTask(SessionCallback callback) {
        return new TextFetchTask(this, callback);
    }

    public AsyncTask<SessionRequest, Integer, SessionResult> createPhrasebookTask(SessionCallback callback) {
        return new PhrasebookFetchTask(this, callback);
    }

    public AsyncTask<String, Integer, Pair<String, Collection<Pack>>> createLanguageNamesTask(SessionCallback callback) {
        return new LanguageNamesFetchTask(this, callback);
    }

    public AsyncTask<SessionRequest, Integer, SessionResult> createLanguageTask(SessionCallback callback) {
        return new LanguageFetchTask(this, callback);
    }

    public void syncPhrases(SessionRequest request, SessionCallback callback) {
        createSyncTask(callback).executeOnExecutor(ExecutorPools.pool, request);
    }

    public List<PhraseRef> getAllPhrases() {
        // Reads every row of the recent table, each mapped by PhraseRowMapper.
        return queryList(String.format("SELECT * FROM %s", recentTable.getTableName()), getConnectionId(), new PhraseRowMapper());
    }

    @Override
    protected TableDefinition getTable() {
        return recentTable;
    }

    public boolean isCached() {
        // True when the recent table exists on this DAO's connection.
        return tableExists(getConnectionId());
    }

    public void dropTable() throws DbException {
        execute(String.format("DROP TABLE %s", recentTable.getTableName()), getConnectionId());
    }

    public static void getWebTableDefinition() {
        // Clears the cached lifetime, so the next getExpiry reads the settings again and
        // re-applies the URLs.
        cacheExpiry = null;
    }

    private static volatile Integer cacheExpiry;

    /**
     * Every fetch task calls this before reading phrasebookUrl or headersUrl.
     * The first call is what prefixes those fields with the base URL.
     */
    static synchronized int getExpiry() {
        // Read once, as getWebTableDefinition may clear the field at any time.
        Integer expiry = cacheExpiry;
        // Example: settings with isCacheRequests true give 86400000 and prefix the URLs; missing
        // settings give -1.
        if (expiry == null) {
            CentralSettings settings = Authorizer.getSession().getSettings();
            boolean isCacheRequests = settings != null && settings.isCacheRequests();
            refreshExpiry(isCacheRequests);
            expiry = isCacheRequests ? 86400000 : -1;
        }
        return expiry;
    }

    public static synchronized void refreshExpiry(boolean cacheResponse) {
        // Stored before the base URL is built, so after a LoginRequiredException the lifetime is
        // still set and later getExpiry calls do not retry the URL setup.
        cacheExpiry = cacheResponse ? 86400000 : -1;

        try {
            String baseUrl = buildBaseUrl(cacheResponse);
            applyUrls(cacheResponse, baseUrl);
        } catch (LoginRequiredException e) {
            AppLog.log(e);
        }
    }

    private static String buildBaseUrl(boolean cacheResponse) throws LoginRequiredException {
        return Authorizer.getSettings().getMirrorUrl(cacheResponse);
    }

    // Prefixes every annotated static URL field with the base URL
    private static void applyUrls(boolean cacheResponse, String parent) {
        // Includes the non-URL fields; only those with a declared annotation are written.
        Field[] fields = RecentPhrasesStore.class.getDeclaredFields();
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                Annotation[] annotations = field.getDeclaredAnnotations();
                for (Annotation annotation : annotations) {
                    RemoteKey remoteKey = (RemoteKey) annotation;
                    // The value replaces the field instead of extending it, so repeated calls do
                    // not stack prefixes. Example: parent "P" with cacheResponse true gives
                    // "P/v1/phrasebook".
                    String url = parent + (cacheResponse ? remoteKey.defaultValue() : remoteKey.key());
                    field.set(null, url);
                }
            }
        } catch (Exception e) {
            AppLog.log(e);
        }
    }
}
