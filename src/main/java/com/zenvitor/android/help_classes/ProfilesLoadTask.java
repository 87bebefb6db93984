/*
 * Searches profiles in the background, with a cache per category in WebDao that expires after the
 * request's timestamp in milliseconds. A stored request first tries the cached entry; a refreshing
 * one deletes the category's entries instead. SearchRequest then runs against the profile's search
 * URL. The result is cached only when the first non-null item reports PalsResultState.Completed.
 * Each item is handed the same UserMapLoader before the list is returned, and failed requests or
 * exceptions give an empty list.
 */
package com.zenvitor.android.help_classes;

import android.os.AsyncTask;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.search.SearchEntry;
import com.zenvitor.android.database.tables.WebDao;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.model.PalsResultState;
import com.zenvitor.android.net.response.SearchResponse;
import com.zenvitor.android.network.request.SearchRequest;
import com.zenvitor.android.servers.central.UserListResponse;
import com.zenvitor.android.servers.central.UserMapLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public abstract class ProfilesLoadTask extends AsyncTask<ProfilesRequest, Void, List<UserListResponse>> {
    /**
     * Takes the state of the first non-null item only, so for [null, a, b] the result is a's
     * state. An empty list, or one holding only nulls, counts as NotJoined, so nothing gets cached
     * for it.
     */
    private PalsResultState resolveStatus(final List<UserListResponse> entities) {
        PalsResultState status = null;
        for (UserListResponse itemEntity : entities) {
            if (itemEntity == null)
                continue;
            status = itemEntity.getState();
            break;
        }
        if (status == null)
            status = PalsResultState.NotJoined;
        return status;
    }

    protected List<UserListResponse> loadProfiles(ProfilesRequest... params) {
        final ProfilesRequest request = params[0];
        if (request.isStored()) {
            final WebDao dao = new WebDao();
            if (!request.isRefresh()) {
                SearchEntry entry = dao.findByFilter(request.getCategory());
                if (entry != null) {
                    // Age in milliseconds, taken from the nanoTime saved with the entry. An entry
                    // saved 5,000,000,000 ns ago is 5000 ms old, and with a timestamp of 5000 it
                    // counts as expired. An entry saved before a restart, with a time later than now,
                    // counts as expired too.
                    long dt = TimeUnit.MILLISECONDS.convert(System.nanoTime() - entry.getTime(), TimeUnit.NANOSECONDS);
                    boolean expired = entry.getTime() > System.nanoTime() || dt >= request.getTimestamp();
                    if (!expired)
                        try {
                            // A JSON error here is only logged, and the method falls through to
                            // the network fetch.
                            return SearchResponse.parseModels(entry.getSubtitle());
                        } catch (JSONException e) {
                            AppLog.log(e);
                        }
                }
            } else {
                // A refresh drops every cached entry of this category before fetching, so a failed
                // fetch leaves no cache behind.
                try {
                    dao.deleteAll(new SearchFilter[]{request.getCategory()});
                } catch (DbException e) {
                    AppLog.log(e);
                }
            }
        }

        try {
            SearchRequest searchRequest = new SearchRequest(Authorizer.getProfile().getSearchPalsUrl());
            searchRequest.setCount(request.getOffset());
            searchRequest.setOffset(request.getLimit());
            searchRequest.setKeyword(request.getQuery());
            searchRequest.setProfileType(0);
            searchRequest.setSections(request.getIds());

            SearchResponse response = searchRequest.execute();
            boolean success = response != null && response.isSuccess();
            if (!success)
                return new ArrayList<>();

            // A null list makes resolveStatus throw, and the catch below turns that into an empty
            // result.
            List<UserListResponse> listUsers = response.getProfilesSearchModels();

            PalsResultState resultState = resolveStatus(listUsers);
            boolean storeable = request.isStored() && resultState == PalsResultState.Completed;
            if (storeable) {
                // Saved with the current System.nanoTime(), which later reads use as the base for
                // their age check.
                final SearchEntry entry = new SearchEntry(-1, 0, request.getCategory().getLabel(),
                        response.getProfilesSearch(), System.nanoTime());
                WebDao dao = new WebDao();
                try {
                    dao.save(entry);
                } catch (DbException e) {
                    AppLog.log(e);
                }
            }

            UserMapLoader list = new UserMapLoader();
            // Every item receives the same UserMapLoader instance, and the list is then returned
            // in server order.
            for (UserListResponse itemEntity : listUsers) {
                itemEntity.getProfiles(list);
            }
            return listUsers;
        } catch (Exception ex) {
            AppLog.log(ex);
        }

        return new ArrayList<UserListResponse>();
    }

    @Override
    protected List<UserListResponse> doInBackground(ProfilesRequest... params) {
        return loadProfiles(params);
    }
}
