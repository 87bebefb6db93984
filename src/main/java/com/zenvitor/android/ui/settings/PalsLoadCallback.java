/*
 * Handles taps on the "more" row of the Google my-pals section. If the row holds entries already
 * fetched, they are shown without a request. Otherwise a loading placeholder is inserted at the
 * row and the next my-pals page is requested.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.MoreEntriesItem;
import com.zenvitor.android.controllers.PalClickListener;
import com.zenvitor.android.model.SearchScope;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.SearchParamsRequest;
import com.zenvitor.android.servers.central.RelationType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class PalsLoadCallback implements PalClickListener
{
    final GooglePalsFragment fragment;

    PalsLoadCallback(GooglePalsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPalClick(MoreEntriesItem view)
    {
        // Taps made while a load runs are ignored.
        if (!fragment.searching)
        {
            if (view.getEntries() != null) {
                // For example, a 20-entry page split by addMyPals leaves 17 held entries: these
                // are inserted before the row, which stays for later taps with its entries
                // cleared. Any other count replaces the row outright.
                if (view.getEntries().size() == 17) {
                    fragment.adapter.insertItems(view.getIndex(), view.getEntries());
                    view.setEntries(null);
                } else {
                    fragment.adapter.replaceItems(view.getIndex(), view.getEntries());
                    fragment.myPalsMore = null;
                }
            } else {
                fragment.cancelReloadTimer();
                fragment.hideProgress();
                List<SearchParamsRequest> searchParams = new ArrayList<>();
                try {
                    searchParams.add(new SearchParamsRequest(RelationType.GOOGLE,
                            SearchScope.ONLY_MY_PAL, fragment.myPalsLoaded, 20));
                    // Stored so updateMyPals can find the row and the placeholder when the page
                    // arrives.
                    fragment.myPalsMore = view;
                    fragment.myPalsPending = fragment.loadingItem.copy();
                    fragment.adapter.insertItem(fragment.myPalsMore.getIndex(), fragment.myPalsPending);
                    fragment.loadPals(searchParams, fragment.hasMore, false);
                } catch (JSONException e) {
                    AppLog.log(e);
                }
            }
        }
    }
}
