/*
 * Handles clicks on the my-pals expand row and ignores them while the owner is loading. Cached
 * entries are shown first. With exactly 17 they are inserted at the row's index and the cache is
 * emptied, which keeps the row; with any other count they replace the row. With no cache, a click
 * requests the next ONLY_MY_PAL page of 20 at the owner's offset.
 */
package com.zenvitor.android.ui.settings;

import java.util.ArrayList;
import java.util.List;

import com.zenvitor.android.chat.MoreEntriesItem;
import com.zenvitor.android.controllers.PalClickListener;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.model.SearchScope;
import com.zenvitor.android.network.request.SearchParamsRequest;
import com.zenvitor.android.servers.central.RelationType;

import org.json.JSONException;

class LoadMoreListener implements PalClickListener {

    final FacebookPalsFragment owner;

    LoadMoreListener(FacebookPalsFragment parent) {
        owner = parent;
    }

    @Override
    public void onPalClick(MoreEntriesItem expandItem) {
        if (!owner.loading) {
            if (expandItem.getEntries() != null) {
                if (expandItem.getEntries().size() == 17) {
                    owner.adapter.insertItems(expandItem.getIndex(), expandItem.getEntries());
                    expandItem.setEntries(null);
                } else {
                    owner.adapter.replaceItems(expandItem.getIndex(), expandItem.getEntries());
                    owner.expandItem = null;
                }
            } else {
                owner.stopRefreshTimer();
                owner.hideProgressView();

                List<SearchParamsRequest> searchParamsRequestList = new ArrayList<SearchParamsRequest>();
                try {
                    searchParamsRequestList.add(new SearchParamsRequest(RelationType.BIT_1, SearchScope.ONLY_MY_PAL, owner.onlyMyPalsOffset, 20));
                    // The row and a new loading placeholder are stored on the owner so that
                    // updateMyPals can swap the placeholder for the arriving page; the placeholder
                    // is inserted at the row's index.
                    owner.expandItem = expandItem;
                    owner.progressItemCopy = owner.progressItem.copy();
                    owner.adapter.insertItem(owner.expandItem.getIndex(), owner.progressItemCopy);
                    FacebookPalsFragment.accessLoadFacebookPals(owner, searchParamsRequestList, owner.firstPage, false);
                } catch (JSONException e) {
                    AppLog.log(e);
                }
            }
        }
    }
}
