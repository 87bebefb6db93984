package com.zenvitor.android.ui.settings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import com.zenvitor.android.chat.MoreEntriesItem;
import com.zenvitor.android.controllers.PalClickListener;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.model.SearchScope;
import com.zenvitor.android.network.request.SearchParamsRequest;
import com.zenvitor.android.servers.central.RelationType;

class HelloPalsExpandListener implements PalClickListener {
    HelloPalsExpandListener(HelloPalsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Handles a tap on an expand item. Taps are ignored while a load is in progress.
     */
    @Override
    public void onPalClick(final MoreEntriesItem item) {
        if (!fragment.loading) {
            if (item.getEntries() != null) {
                // An entry list of exactly 17 is inserted after the item and then cleared, so the
                // next tap takes the load branch. Any other size replaces the item and drops
                // moreInvitesItem.
                if (item.getEntries().size() == 17) {
                    fragment.adapter.insertItems(item.getIndex(), item.getEntries());
                    item.setEntries(null);
                } else {
                    fragment.adapter.replaceItems(item.getIndex(), item.getEntries());
                    fragment.moreInvitesItem = null;
                }
            } else {
                // With no cached entries, the next 20 NOT_MY_PAL results from notMyPalsOffset are
                // requested. A fresh copy of noPalsFactory goes in at the tapped item's index. If
                // the request cannot be built, nothing is inserted or loaded.
                List<SearchParamsRequest> list = new ArrayList<>();
                try {
                    list.add(new SearchParamsRequest(RelationType.BIT_128, SearchScope.NOT_MY_PAL, fragment.notMyPalsOffset, 20));
                    fragment.moreInvitesItem = item;
                    fragment.notMyPalsSection = fragment.noPalsFactory.copy();
                    fragment.adapter.insertItem(fragment.moreInvitesItem.getIndex(), fragment.notMyPalsSection);
                    fragment.loadPals(list, fragment.showEmptyState, false);
                } catch (JSONException e) {
                    AppLog.log(e);
                }
            }
        }
    }

    final HelloPalsFragment fragment;
}
