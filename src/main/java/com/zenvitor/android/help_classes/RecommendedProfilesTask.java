/*
 * Fetches suggested profiles in the background through FriendSuggestionRequest, with an optional
 * cache in WebDao under SearchFilter.PROFILES_RECOMMENDED. A stored request that is not refreshing
 * returns any cached entry, without an age check. Otherwise the network result is saved for stored
 * requests, each model is given the same UserMapLoader, and the models are returned. An
 * unsuccessful response or any exception returns null.
 */
package com.zenvitor.android.help_classes;

import android.os.AsyncTask;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.search.SearchEntry;
import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.database.tables.WebDao;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.net.response.ProfilesSearchResponse;
import com.zenvitor.android.net.response.SearchResponse;
import com.zenvitor.android.network.request.FriendSuggestionRequest;
import com.zenvitor.android.servers.central.UserListResponse;
import com.zenvitor.android.servers.central.UserMapLoader;

import java.util.List;

import org.json.JSONException;

public abstract class RecommendedProfilesTask extends AsyncTask<RecommendedRequest, Void, List<UserListResponse>> {

    protected List<UserListResponse> loadRecommended(RecommendedRequest... params) {
        final RecommendedRequest request = params[0];
        if (request.isStored()) {
            final WebDao dao = new WebDao();
            // A refresh only skips this read; unlike ProfilesLoadTask, nothing is deleted first.
            if (!request.isRefresh()) {
                SearchEntry entry = dao.findByFilter(SearchFilter.PROFILES_RECOMMENDED);
                if (entry != null)
                    try {
                        // If the cached JSON fails to parse, the error is logged and the network
                        // fetch below runs instead.
                        return SearchResponse.parseModels(entry.getSubtitle());
                    } catch (JSONException e) {
                        AppLog.log(e);
                    }
            }
        }

        try {
            final FriendSuggestionRequest suggestionRequest = new FriendSuggestionRequest(Authorizer.getProfile());
            // The request's page value is sent as the count, and its ids are sent as profiles to
            // exclude.
            suggestionRequest.setCount(request.getPage());
            suggestionRequest.setExcludeIds(request.getIds());

            final ProfilesSearchResponse response = suggestionRequest.execute();
            if (response == null || !response.isSuccess())
                return null;

            if (request.isStored()) {
                final SearchEntry entry = new SearchEntry(-1, 0, SearchFilter.PROFILES_RECOMMENDED.getLabel(),
                        response.getProfilesSearch(), System.nanoTime());
                WebDao dao = new WebDao();
                try {
                    dao.save(entry);
                } catch (DbException e) {
                    AppLog.log(e);
                }
            }

            final UserMapLoader list = new UserMapLoader();
            final List<UserListResponse> models = response.getProfilesSearchModels();
            for (final UserListResponse model : models) {
                model.getProfiles(list);
            }
            return models;

        } catch (Exception ex) {
            AppLog.log(ex);
        }

        return null;
    }

    @Override
    protected List<UserListResponse> doInBackground(RecommendedRequest... params) {
        return loadRecommended(params);
    }
}
