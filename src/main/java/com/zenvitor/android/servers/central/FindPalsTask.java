/*
 * Loads a page of pals in the background, either from a recent cached server answer or from the
 * server, and turns them into indexed list items. findPals chooses the cache key from the
 * request's game flag and tries the stored WebDao entry when caching is allowed. Otherwise it
 * falls back to a PlainGetRequest and, in cached mode, stores the fresh raw answer for the next
 * call. buildPals then pairs each pal entry with its profile. Every path, including errors,
 * returns a list and never null.
 */
package com.zenvitor.android.servers.central;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.search.SearchEntry;
import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.chat.ImageHolder;
import com.zenvitor.android.chat.Indexed;
import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.database.tables.WebDao;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.net.response.ProfilesResponse;
import com.zenvitor.android.network.request.PlainGetRequest;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class FindPalsTask extends AsyncTask<FindPalsRequest, Integer, List<Indexed>> {
    private final PortraitCache portraitCache;

    public FindPalsTask(PortraitCache portraitCache){
        this.portraitCache = portraitCache;
    }
    /**
     * Uses only the first response in the list: each of its pal entries is marked with relation
     * BIT_8 and matched by user id against the profile map from UserMapLoader. Entries without a
     * profile are dropped; the rest get the portrait cache and are wrapped by filter.withItem. A
     * null or empty list gives an empty result.
     */
    private List<Indexed> buildPals(List<UserListResponse> items, ImageHolder filter){
        List<Indexed> pals = null;
        if (items != null && items.size() > 0){
            UserListResponse entry = items.get(0);
            List<PalEntry> users = entry.getDynamicData();
            UserMapLoader mapLoader = new UserMapLoader();
            Map<String, IUser> users_map = entry.getProfiles(mapLoader);
            pals = new ArrayList<Indexed>(users.size());
            for (PalEntry user : users){
                user.setRelationType(RelationType.BIT_8);
                IUser iUser = users_map.get(user.getUserId());
                if (iUser != null){
                    ProfileInfo pi = new ProfileInfo(user, iUser);
                    pi.setDrawableLoader(portraitCache);
                    pals.add(filter.withItem(pi));
                }
            }
        }
        else
            pals = new ArrayList<Indexed>();

        return pals;
    }

    /**
     * Saves the raw answer with a nanoTime stamp so a later cached call can measure its age; a
     * database error is logged and otherwise ignored.
     */
    private static void logEvent(String content, SearchFilter filter) {
        SearchEntry entry = new SearchEntry(-1, 0, filter.getLabel(), content, System.nanoTime());
        WebDao dao = new WebDao();
        try {
            dao.save(entry);
        } catch (DbException e) {
            AppLog.log(e);
        }
    }

    protected List<Indexed> findPals(FindPalsRequest... params){
        List<Indexed> pals = null;
        try {
            // An empty params array throws here and ends in the outer catch, which returns an
            // empty list.
            FindPalsRequest frr = params[0];
            SearchFilter filter = SearchFilter.FIND_PALS;
            if (frr.isGamePals())
                filter = SearchFilter.FIND_GAME_PALS;

            boolean cache_hit = false;

            if (frr.isCached()){
                WebDao dao = new WebDao();
                SearchEntry searchEntry = dao.findByFilter(filter);
                if (searchEntry != null && !TextUtils.isEmpty(searchEntry.getSubtitle())){
                    long delta = searchEntry.getTime();
                    long now = System.nanoTime();
                    delta = now - delta;
                    long delta_msecs = TimeUnit.MILLISECONDS.convert(delta, TimeUnit.NANOSECONDS);
                    // The age must be positive and below the request's timestamp: an entry saved
                    // 30000 ms ago is reused when the timestamp is 60000 but refetched when it is
                    // 20000. nanoTime has no fixed origin, so a negative age is treated as stale.
                    if (delta_msecs > 0 && delta_msecs < frr.getTimestamp()){
                        try {
                            JSONArray items = new JSONArray(searchEntry.getSubtitle());
                            pals = buildPals(JsonUtils.parseList(items, new ProfileItemFactory()), frr.getFilter());
                            cache_hit = true;
                        }catch (JSONException je){
                            AppLog.log(je);
                        }
                    }
                }
            }

            if (!cache_hit){
                PlainGetRequest profiles_request = new PlainGetRequest(Authorizer.getProfile(), frr.getRequest().toNameValuePairs(), frr.isGamePals());
                ProfilesResponse items = profiles_request.execute();
                // A null server answer gives an empty list and stores nothing in the cache.
                if (items == null){
                    pals = new ArrayList<Indexed>();
                }
                else{
                    String rawText = items.getProfilesSearchModels();
                    // Only cached-mode requests write the answer back, so a non-cached search
                    // leaves the stored entry untouched.
                    if (frr.isCached()){
                        logEvent(rawText, filter);
                    }
                    pals = buildPals(items.getProfiles(), frr.getFilter());
                }
            }
        }catch (Exception ex){
            // Any exception from the database, the network or parsing is logged and becomes an
            // empty list.
            AppLog.log(ex);
            pals = new ArrayList<Indexed>();
        }
        return pals;
    }

    @Override
    protected List<Indexed> doInBackground(FindPalsRequest... params) {
        return findPals(params);
    }
}
