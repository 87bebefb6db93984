/*
 * Pages in more pals as the list of FacebookPalsFragment is scrolled: when the last row is
 * visible, no load is running and the footer's data says more exist, it requests the next 20
 * profiles with scope NOT_MY_PAL from notMyPalsOffset and puts a progress placeholder at the
 * footer's position.
 */
package com.zenvitor.android.ui.settings;

import android.widget.AbsListView;

import com.zenvitor.android.model.SearchScope;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.SearchParamsRequest;
import com.zenvitor.android.servers.central.RelationType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class PalsScrollListener implements AbsListView.OnScrollListener {
    final FacebookPalsFragment fragment;

    PalsScrollListener(FacebookPalsFragment palsFragment) {
        this.fragment = palsFragment;
    }

    /**
     * Required by the interface; changes of scroll state need no handling.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page once the end of the list is reached
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0 && !this.fragment.loading && this.fragment.facebookFooter != null && (Boolean) this.fragment.facebookFooter.getData()) {
            // Reached when, for example, rows 30 to 39 of 40 are visible (30 + 10 == 40);
            // totalItemCount != 0 keeps an empty list from starting a load.
            this.fragment.stopRefreshTimer();
            this.fragment.hideProgressView();
            List arrayList = new ArrayList();
            try {
                arrayList.add(new SearchParamsRequest(RelationType.BIT_1, SearchScope.NOT_MY_PAL, this.fragment.notMyPalsOffset, 20));
                this.fragment.loadFacebookPals(arrayList, this.fragment.firstPage, false);
                // A copy is inserted, so the shared progressItem itself is not placed in the
                // adapter.
                this.fragment.facebookPlaceholderCopy = this.fragment.progressItem.copy();
                this.fragment.adapter.insertItem(this.fragment.facebookFooter.getIndex(), this.fragment.facebookPlaceholderCopy);
            } catch (JSONException e) {
                // The exception is only logged; any step after the failing call, such as inserting
                // the placeholder, is skipped.
                AppLog.log(e);
            }
        }
    }
}
