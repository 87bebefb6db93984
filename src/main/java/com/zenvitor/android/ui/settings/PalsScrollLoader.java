/*
 * Loads the next page of pals when the list is scrolled to its last row. It asks for the next 20
 * entries after the ones already loaded. At the position of the "more" row it inserts a copy of
 * the loading row, which stays until the result is handled.
 */
package com.zenvitor.android.ui.settings;

import android.widget.AbsListView;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.model.SearchScope;
import com.zenvitor.android.network.request.SearchParamsRequest;
import com.zenvitor.android.servers.central.RelationType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class PalsScrollLoader implements AbsListView.OnScrollListener {

    final GooglePalsFragment fragment;

    PalsScrollLoader(GooglePalsFragment googlePalsFragment) {
        fragment = googlePalsFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True only when the last item is visible and the list is not empty. A list with zero
        // items never triggers a load.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
            // No load while a search runs, when no "more" row exists, or when that row's data says
            // there are no more entries. Because of this, repeated scroll callbacks at the bottom
            // start only one request.
            if (fragment.searching || fragment.googlePalsMore == null || !(Boolean) fragment.googlePalsMore.getData()) {
                return;
            }
            // A pending reload and its progress would compete with this page load, so both are
            // stopped first.
            fragment.cancelReloadTimer();
            fragment.hideProgress();
            List<SearchParamsRequest> searchParamsRequest =  new ArrayList<>();
            try {
                // The page starts at googlePalsLoaded. For example, with 40 pals loaded, it asks
                // for entries 40 to 59.
                searchParamsRequest.add(new SearchParamsRequest(RelationType.BIT_2, SearchScope.NOT_MY_PAL, fragment.googlePalsLoaded, 20));
                fragment.loadPals(searchParamsRequest, fragment.hasMore, false);
                // A copy of the loading row is inserted at the "more" row's position and kept as
                // googlePalsPending, so it can be found again when the result comes back.
                fragment.googlePalsPending = fragment.loadingItem.copy();
                fragment.adapter.insertItem(fragment.googlePalsMore.getIndex(), fragment.googlePalsPending);
            } catch (JSONException e) {
                AppLog.log(e);
            }
        }
    }
}
