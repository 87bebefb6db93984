/*
 * Fetches profiles in the background for the ids in the first UserIdsParam, sending SearchRequest
 * to the URL from getPalsByIdUrl. A null or unsuccessful response and any exception all return an
 * empty list rather than null.
 */
package com.zenvitor.android.help_classes;

import android.os.AsyncTask;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.net.response.SearchResponse;
import com.zenvitor.android.network.request.SearchRequest;
import com.zenvitor.android.servers.central.UserListResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class UsersByIdsTask extends AsyncTask<UserIdsParam, Void, List<UserListResponse>> {

	protected List<UserListResponse> loadUsers(UserIdsParam... params) {
		try {
			SearchRequest request = new SearchRequest(Authorizer.getProfile().getPalsByIdUrl());
            // Only params[0] is read; any further params are ignored.
            request.setUserIds(params[0].getIds());

			SearchResponse response = request.execute();
			boolean success = response != null && response.isSuccess();
			if (success) {
				return response.getProfilesSearchModels();
			}

		} catch (Exception ex) {
			AppLog.log(ex);
		}

        return new ArrayList<UserListResponse>();
	}

	@Override
	protected List<UserListResponse> doInBackground(UserIdsParam... params) {
		return loadUsers(params);
	}
}
