/*
 * Drives the pinned category header of AdapterVocabs from scroll events. Handling starts after the
 * first scroll-state change. While the first visible row is a category whose muted flag is set,
 * the header is attached once, retitled when that category changes, and faded by how much of the
 * category row remains below it. Any other top row hides the container.
 */
package com.zenvitor.android.adapters;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.VocabItemController;

class VocabsScrollListener implements AbsListView.OnScrollListener {
    private boolean scrollStarted;
    final AdapterVocabs owner;

    VocabsScrollListener(AdapterVocabs owner) {
        this.owner = owner;
        this.scrollStarted = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(!scrollStarted)
            return;

        // isSectionAt is false for out-of-range positions, for example firstVisibleItem 0 on an
        // empty list.
        if (owner.isSectionAt(firstVisibleItem)) {
            VocabHeaderHolder holder = owner.getHeader();

            if (owner.headerContainer.getChildCount() == 0 || owner.expandedPosition != firstVisibleItem) {

                if (owner.headerContainer.getChildCount() == 0)
                    owner.headerContainer.addView(holder.getHeaderView(), 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) owner.context.getResources().getDimension(R.dimen.chat_phrasebook_category_height)));
                
                // The title comes from the item's main text; this is where expandedPosition is set
                // to the category now on top.
                holder.setTitle(owner.itemAt(firstVisibleItem).getMainText().toString());
                owner.expandedPosition = firstVisibleItem;
                owner.headerContainer.setAlpha(1);
                holder.setExpandable(true);
            }

            if(owner.headerContainer.getVisibility() != View.VISIBLE)
                owner.headerContainer.setVisibility(View.VISIBLE);
            
            holder.setExpandable(true);
            if(owner.viewHolders.containsKey(owner.expandedPosition)){
                VocabItemController vh = owner.viewHolders.get(owner.expandedPosition);
                if(vh != null) {
                    // For a 120 px header and a row bottom at 180, the gap is 60.
                    int ItemDist = Math.abs(vh.getView().getBottom()) - owner.headerContainer.getHeight();
                    if (owner.headerContainer.getHeight() > ItemDist) {

                        ItemDist = ItemDist < 0 ? 0 : ItemDist;

                        if(ItemDist > 0) {
                            // With that gap of 60, alpha is 60 / 120 = 0.5.
                            float alpha = (float) ItemDist / (float) owner.headerContainer.getHeight();
                            owner.headerContainer.setAlpha(alpha);
                        } else if(ItemDist == 0) {
                            // A gap clamped to 0 makes the header invisible and stops it from
                            // taking taps.
                            holder.setExpandable(false);
                            owner.headerContainer.setAlpha(0);
                        } else {
                            owner.headerContainer.setAlpha(1);
                        }

                    }else if (owner.headerContainer.getHeight() < ItemDist) {
                        // For gaps above the container height, the measured header height picks
                        // between the ratio and restoring alpha to 1; equal heights change
                        // nothing.
                        if(holder.getHeaderHeight() > ItemDist){
                            float alpha = (float) ItemDist / (float) owner.headerContainer.getHeight();
                            owner.headerContainer.setAlpha(alpha);
                        } else if(owner.headerContainer.getAlpha() != 1){
                            owner.headerContainer.setAlpha(1);
                        }
                    }
                }
            }
        } else {
            // The container is hidden only once the header has been attached.
            if(!(owner.headerContainer.getChildCount() == 0))
                owner.headerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The first state change arms onScroll, and it stays armed.
        scrollStarted = true;
    }
}
