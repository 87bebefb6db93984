/*
 * Applies one page of FindPalFragment search results to its list when the background search
 * finishes. Results count only while the fragment still marks a search in progress. If the global
 * filter changed since the search began, the page is dropped and a full reload starts. Otherwise
 * the loading row becomes the results, an empty message or nothing, and the page offset advances.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.Indexed;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.help_classes.UserFilter;
import com.zenvitor.android.servers.central.FindPalsTask;

import java.util.List;

class LoadPalsTask extends FindPalsTask {
    final FindPalFragment fragment;
    final UserFilter filter;

    LoadPalsTask(FindPalFragment fragment, PortraitCache drawableLoader, UserFilter filter) {
        super(drawableLoader);
        this.fragment = fragment;
        this.filter = filter;
    }

    protected void handleResult(List<Indexed> result) {
        super.onPostExecute(result);
        // A cleared flag means the search was abandoned, so the result is ignored and the refresh
        // button is left unchanged.
        if (fragment.searchInProgress) {
            if (!AppUtils.getProgramController().getDataHolder().getHolder().getFilter().matches(filter)) {
                fragment.searchInProgress = false;
                fragment.reloadPals();
            } else {
                // Skipped when the placeholder is gone or its index lies beyond the adapter. The
                // button and the flag are still reset below.
                if (fragment.firstSection != null && fragment.firstSection.getIndex() < fragment.adapter.getCount()) {
                    if (result.size() > 0) {
                        fragment.adapter.replaceItems(fragment.firstSection.getIndex(), result);
                        // Fewer results than the page size of 20 means no further page. For
                        // example, 12 results stop scroll loading.
                        if (result.size() < 20) {
                            fragment.secondSection.setData(false);
                        }
                    } else if (fragment.isFirstPage()) {
                        if (AppUtils.getProgramController().getDataHolder().getHolder().getFilter().matches(new UserFilter())) {
                            fragment.adapter.setItem(fragment.firstSection.getIndex(), fragment.emptyItem.withText(AppUtils.getContext().getString(R.string.there_no_found_pals)));
                            fragment.secondSection.setData(false);
                        } else {
                            fragment.adapter.setItem(fragment.firstSection.getIndex(), fragment.emptyItem.withText(AppUtils.getContext().getString(R.string.there_are_no_pals_who_match_your_filter)));
                            fragment.secondSection.setData(false);
                        }
                    } else {
                        fragment.adapter.removeItems(fragment.firstSection.getIndex());
                        fragment.secondSection.setData(false);
                    }

                    fragment.firstSection = null;
                    // The offset moves by the rows received, so an empty page leaves it unchanged.
                    fragment.pageOffset += result.size();
                }
                fragment.refreshButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_retry));
                fragment.searchInProgress = false;
            }
        }
    }

    @Override
    protected void onPostExecute(List<Indexed> result) {
        handleResult(result);
    }
}
