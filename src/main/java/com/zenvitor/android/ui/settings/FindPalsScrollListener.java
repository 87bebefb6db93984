/*
 * Loads the next page of pal search results when the list is scrolled to its end. If the current
 * filter is stale, it shows a single notice instead, and dismissing that notice reloads the list.
 * Otherwise it logs an analytics event, marks a search in progress, inserts a loading row and
 * starts the search at the fragment's page offset.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.widget.AbsListView;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.UserFilter;
import com.zenvitor.android.ui.dialogs.DialogFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Слушатель прокрутки обновления паалов
 */
class FindPalsScrollListener implements AbsListView.OnScrollListener {

    final FindPalFragment fragment;

    //region Constructors

    FindPalsScrollListener(FindPalFragment fragment) {
        this.fragment = fragment;
    }

    //endregion

    //region Overrides

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Fires only when all of these hold: the last row is visible, the list is not empty, no
        // search is running, and the trailing section's data says more rows exist. For example,
        // rows 30 to 39 visible out of 40 gives 30 + 10 == 40, so it fires.
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && totalItemCount != 0
                && !fragment.searchInProgress && fragment.secondSection != null && (Boolean) fragment.secondSection.getData()) {
            UserFilter filter = AppUtils.getProgramController().getDataHolder().getHolder().getFilter();
            if (filter.isStale()) {
                Activity activity = fragment.getActivity();
                // Only one notice exists at a time, and a detached fragment with a null activity
                // shows none.
                if (fragment.popupDialog == null && activity != null) {
                    fragment.popupDialog = DialogFactory.create(activity, null,
                            fragment.getString(R.string.search_result_is_obsolete), fragment.getResources().getString(R.string.ok), null, null, null, null, null);
                    fragment.popupDialog.setOnDismissListener(new ObsoleteDialogDismissListener(this));
                }
            } else {
                Map<String, String> flurryParams = new HashMap<>();
                flurryParams.put("Action", "Request More by Scroll");
                AnalyticsTracker.logEventWithParams("Optional Find Pals", flurryParams);
                fragment.trackFindAction(filter, "From Scroll");
                // Set before the search starts so later scroll callbacks skip until LoadPalsTask
                // clears the flag.
                fragment.searchInProgress = true;
                // A copy of headerGroup placed just before secondSection becomes firstSection, the
                // placeholder row that LoadPalsTask later replaces with results.
                fragment.adapter.insertItem(fragment.secondSection.getIndex(), fragment.firstSection = fragment.headerGroup.copy());

                // Page size 20 matches the under-20 check LoadPalsTask uses to stop further
                // paging.
                fragment.runSearch(filter, 20, fragment.pageOffset, true);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    //endregion
}
