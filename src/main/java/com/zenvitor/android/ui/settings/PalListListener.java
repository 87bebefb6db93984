/*
 * Expands the more rows of HomeFragment's recommended and news sections when they are tapped. A
 * tap on a more row whose section is not loading does one of two things. If the row holds entries,
 * it inserts them. If not, it inserts a copy of the loading row and starts a fetch. UsersLoadTask
 * and PhraseBookLoadTask later fill the list and clear the loading flags.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.MoreEntriesItem;
import com.zenvitor.android.controllers.PalClickListener;

class PalListListener implements PalClickListener {

    PalListListener(HomeFragment homeFragment){
        fragment = homeFragment;
    }
    final HomeFragment fragment;

    @Override
    public void onPalClick(MoreEntriesItem listItem) {
        // The loading flag makes repeated taps do nothing while that section's fetch is running.
        if (fragment.recommendedMoreItem != null && listItem.equals(fragment.recommendedMoreItem) && !fragment.recommendedLoading) {
            if(fragment.recommendedMoreItem.getEntries() != null && fragment.recommendedMoreItem.getEntries().size() > 0) {
                fragment.adapter.insertItems(fragment.recommendedMoreItem.getIndex(), fragment.recommendedMoreItem.getEntries());
                // Clearing the held entries sends the next tap down the load branch.
                fragment.recommendedMoreItem.setEntries(null);
            } else {
                // With nothing held, a copy of the loading row pendingItem is inserted at the more
                // item's index and kept in recommendedPage before the load starts.
                fragment.recommendedPage = fragment.pendingItem.copy();
                fragment.adapter.insertItem(fragment.recommendedMoreItem.getIndex(), fragment.recommendedPage);
                fragment.startRecommendedLoad(fragment.recommendedIds, fragment.firstRecommendedLoad);
            }
        } else if (fragment.newsMoreItem != null && listItem.equals(fragment.newsMoreItem) && !fragment.newsLoading) {
            if(fragment.newsMoreItem.getEntries() != null && fragment.newsMoreItem.getEntries().size() > 0){
                // A full batch of 10 is inserted ahead of the more row, which stays. Any other
                // count replaces the more row, and newsMoreItem becomes null, so later taps skip
                // this branch. For example, 10 held entries are inserted, while 4 held entries
                // replace the row.
                if (fragment.newsMoreItem.getEntries().size() == 10) {
                    fragment.adapter.insertItems(fragment.newsMoreItem.getIndex(), fragment.newsMoreItem.getEntries());
                    fragment.newsMoreItem.setEntries(null);
                } else {
                    fragment.adapter.replaceItems(fragment.newsMoreItem.getIndex(), fragment.newsMoreItem.getEntries());
                    fragment.newsMoreItem = null;
                }
            } else {
                // Mirrors the recommended branch, with the loading row kept in newsPage and the
                // fetch sized by newsCount.
                fragment.newsPage = fragment.pendingItem.copy();
                fragment.adapter.insertItem(fragment.newsMoreItem.getIndex(), fragment.newsPage);
                fragment.startNewsLoad(fragment.newsCount);
            }
        }
    }
}
