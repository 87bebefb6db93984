/*
 * Keeps a sticky category header pinned over the sub-item list while the user scrolls past an
 * expanded category. After scrolling has begun, each scroll event checks whether the first visible
 * row is an expanded category. If it is, the shared CategoryHeaderHolder view is placed in the
 * adapter's emptyContainer, its title set and selectedPosition updated, and the container fades as
 * that category row's bottom nears the header. Otherwise the container is hidden.
 */
package com.zenvitor.android.adapters;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.HudItemController;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.phrases.CategoryItem;

class StickyHeaderScrollListener implements AbsListView.OnScrollListener {
    final AdapterCategorySubItems adapter;
    private boolean scrolling;

    StickyHeaderScrollListener(AdapterCategorySubItems parent){
        adapter = parent;
        scrolling = false;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll events that arrive before any scroll-state change are ignored; the flag is never
        // reset afterwards.
        if (!scrolling)
            return;
        if (adapter.isExpandedCategoryAt(firstVisibleItem)) {
            CategoryHeaderHolder categoryHolder = adapter.getCategoryMenu();
            // The header view is added to the container only once, at the category height
            // dimension; the title and selection are refreshed only when a different category
            // becomes first visible.
            if (adapter.emptyContainer.getChildCount() == 0 || adapter.selectedPosition != firstVisibleItem) {
                if (adapter.emptyContainer.getChildCount() == 0){
                    adapter.emptyContainer.addView(categoryHolder.getView(), 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            (int)adapter.context.getResources().getDimension(R.dimen.chat_phrasebook_category_height)));
                }
                CategoryItem curItem = (CategoryItem)adapter.getItemAt(firstVisibleItem);
                String title = curItem.getText();
                // In developer mode the title carries the sub-item count, for example "Food [12]".
                if (AppPreferences.instance.getServerSettings().isDeveloperMode() ){
                    title = String.format("%s [%s]", title, String.valueOf(curItem.getSubItems().size()));
                }
                categoryHolder.setTitle(title);
                adapter.selectedPosition = firstVisibleItem;
                adapter.emptyContainer.setAlpha(1f);
                categoryHolder.setClickEnabled(true);
            }

            if (adapter.emptyContainer.getVisibility() != View.VISIBLE) {
                adapter.emptyContainer.setVisibility(View.VISIBLE);
            }

            // Clickability is re-enabled on each event and turned off below only when the header
            // is fully faded.
            categoryHolder.setClickEnabled(true);
            if (adapter.viewHolders.containsKey(adapter.selectedPosition)) {
                HudItemController view1 = adapter.viewHolders.get(adapter.selectedPosition);
                if (view1 != null){
                    // pushingUp is the category row's bottom minus the header height. With a 50px
                    // header, a bottom of 30 gives -20, which is clamped to 0 and leaves the
                    // header transparent and unclickable. A bottom of 80 gives 30 and an alpha of
                    // 30/50 = 0.6.
                    int pushingUp = Math.abs(view1.getView().getBottom()) - adapter.emptyContainer.getHeight();

                    if (adapter.emptyContainer.getHeight() > pushingUp) {
                        if (pushingUp < 0)
                            pushingUp = 0;
                        if (pushingUp > 0) {
                            float alfa = (float)pushingUp / adapter.emptyContainer.getHeight();
                            adapter.emptyContainer.setAlpha(alfa);
                        } else if (pushingUp == 0) {
                            categoryHolder.setClickEnabled(false);
                            adapter.emptyContainer.setAlpha(0f);
                        } else {
                            adapter.emptyContainer.setAlpha(1f);
                        }
                    } else if (adapter.emptyContainer.getHeight() < pushingUp) {
                        if (categoryHolder.getViewHeight() > pushingUp) {
                            float alfa = (float)pushingUp / adapter.emptyContainer.getHeight();
                            adapter.emptyContainer.setAlpha(alfa);
                        } else {
                            if (adapter.emptyContainer.getAlpha() != 1f)
                                adapter.emptyContainer.setAlpha(1f);
                        }
                    }
                }
            }
        } else {
            // Hides the container only after the header has been added to it; before that the
            // container is left as it is.
            if (adapter.emptyContainer.getChildCount() != 0) {
                adapter.emptyContainer.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll-state change, including a return to idle, marks scrolling as started.
        scrolling = true;
    }
}
