/*
 * Loads the next page of the user's own pals when the list is scrolled to its end. onScroll then
 * asks for 20 BIT_8 pals at onlyMyPalsOffset and puts a new section row at the footer's index,
 * just above the footer.
 */
package com.zenvitor.android.ui.settings;

import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.model.SearchScope;
import com.zenvitor.android.network.request.SearchParamsRequest;
import com.zenvitor.android.servers.central.RelationType;

class PalsInfiniteScrollListener implements AbsListView.OnScrollListener {
    PalsInfiniteScrollListener(HelloPalsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // The arguments are first visible, visible count and total count. For example, 30 + 10 ==
        // 40 means the last row is visible. An empty list never triggers a load, and neither does
        // a load already in progress. The footer's data must be a Boolean, and it must be true.
        if (i + i2 == i3 && i3 != 0 && !this.fragment.loading && this.fragment.footer != null && ((Boolean) this.fragment.footer.getData()).booleanValue()) {
            List<SearchParamsRequest> arrayList = new ArrayList<>();
            try {
                arrayList.add(new SearchParamsRequest(RelationType.BIT_8, SearchScope.ONLY_MY_PAL, this.fragment.onlyMyPalsOffset, 20));
                this.fragment.loadPals(arrayList, this.fragment.showEmptyState, false);
                this.fragment.myPalsSection = this.fragment.noPalsFactory.copy();
                this.fragment.adapter.insertItem(this.fragment.footer.getIndex(), this.fragment.myPalsSection);
            } catch (JSONException e) {
                AppLog.log(e);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    final HelloPalsFragment fragment;
}
