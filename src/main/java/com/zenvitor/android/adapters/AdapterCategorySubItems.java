/*
 * Adapter that fills a ListView with mixed rows, one per BaseItem: categories, phrases and system
 * lines, each drawn by a holder chosen by item type in getView. setItemsAndRefresh resets the
 * holder map and selection before swapping in the new items, and can put a developer summary row
 * first. getView records each bound holder by position in viewHolders, which releaseViewHolders
 * and isAnyChecked then walk. It also pushes the current edit mode and selection into every holder
 * it binds. The constructor hooks scroll and system UI listeners onto the list view, and these
 * call back into this adapter.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.controllers.CategoryHeaderHolder;
import com.zenvitor.android.controllers.CategoryListItem;
import com.zenvitor.android.controllers.HudItemController;
import com.zenvitor.android.controllers.PhraseItemController;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ViewBounds;
import com.zenvitor.android.model.TextDetail;
import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.ItemType;
import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.phrases.SystemItem;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.ui.custom.ViewHudPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdapterCategorySubItems extends BaseAdapter {
    final Context context;
    final ListView listView;
    final RelativeLayout emptyContainer;
    final SubItemListener itemListener;
    private List<BaseItem> items = new ArrayList<>();
    private List<TextDetail> selectedItems;
    private ChatManager phraseProvider;
    private boolean isEditMode;
    /**
     * Holders bound since the last setItems, keyed by row position; cleared on each new item set.
     */
    Map<Integer, HudItemController> viewHolders = new HashMap<>();
    private final ViewHudPanel hudPanel;
    private boolean isRefresh;
    private final LayoutInflater inflater;
    int selectedPosition;
    /**
     * Resolved once at construction; the float dimension is truncated to whole pixels.
     */
    private int indent = (int) AppUtils.getProgramController().getResources().getDimension(R.dimen.chat_input_control_indent5);
    private boolean pendingFirstItemTip;

    public BaseItem getItemAt(int index) {
        // Null for a negative index or one at or past the end.
        return index >= 0 && items.size() > index  ? items.get(index) : null;
    }

    public AdapterCategorySubItems(Context context, ViewHudPanel hudPanel, SubItemListener itemListener,
			ChatManager phraseProvider, RelativeLayout emptyContainer, ListView listView) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemListener = itemListener;
        this.hudPanel = hudPanel;
        this.phraseProvider = phraseProvider;
        this.emptyContainer = emptyContainer;
        this.listView = listView;
        this.listView.setOnScrollListener(new StickyHeaderScrollListener(this));
		this.listView.setOnSystemUiVisibilityChangeListener(new CategorySubItemsUiListener(this));
	}

    /**
     * Stops any recording in every holder bound since the last item reset.
     */
    public void releaseViewHolders(){
        Set<Map.Entry<Integer, HudItemController>> entrySet = viewHolders.entrySet();
        for (Map.Entry<Integer, HudItemController> entry : entrySet) {
            entry.getValue().stopRecording();
        }
    }

    public void setItems(List<BaseItem> newItems) {
        setItemsAndRefresh(newItems, false);
    }

    public void setItemsAndRefresh(List<BaseItem> newItems, boolean isRefresh) {
        this.isRefresh = isRefresh;
        // Developer mode prepends a summary row to the caller's own list, so that list must be
        // mutable and keeps the extra item. Example: two categories with 3 and 4 phrases plus 1
        // loose phrase give [8 phrases, 2 sections].
        if (AppPreferences.instance.getServerSettings().isDeveloperMode()
                && newItems.size() > 0){
            Pair<Integer, Integer> phrasesAndCategories = countPhrasesAndCategories(newItems);
            newItems.add(0, new SystemItem(null, String.format("[%s phrases, %s sections]", String.valueOf(phrasesAndCategories.first), String.valueOf(phrasesAndCategories.second))));
        }
        // Holders and selection belong to the old rows, so they are dropped before the new items
        // arrive; the first-category tip is re-armed for this set.
        viewHolders.clear();
        selectedPosition = -1;
        emptyContainer.setVisibility(View.GONE);
        items.clear();
        pendingFirstItemTip = true;
        items.addAll(newItems);
        notifyDataSetChanged();
    }
    
    void handleFavoriteChange(PhraseItem phrase, boolean isFavorite) {
        // Acts only for a list loaded as a refresh and only when a phrase is unfavorited. The user
        // is warned by a toast, and since warnRemovalAfterRefresh returns false, the list is not
        // redrawn.
        if (isRefresh && !isFavorite) {
            if (warnRemovalAfterRefresh(phrase, items)) {
                notifyDataSetChanged();
            }
        }
    }

	void scrollToView(View view) {
		if (listView != null && view != null) {
			Rect rListView = ViewBounds.getBounds(listView);
			Rect rView = ViewBounds.getBounds(view);

			// Scrolls only when the view's bottom is below the list's. Example: a list bottom of
			// 800 and a view bottom of 860 scroll down 60 pixels from the current offset.
			if (rView.bottom > rListView.bottom) {
				listView.scrollTo(0,  listView.getScrollY() + (rView.bottom - rListView.bottom));
			}
		}
	}

    private boolean warnRemovalAfterRefresh(PhraseItem phrase, List<BaseItem> items1) {
        Toast.makeText(AppUtils.getContext(), R.string.favorite_phrase_will_be_removed_after_refresh, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
      * Checks if two lists of TextDetails are same
      * @param list1 first list
      * @param list2 second list
      * @return does two lists are same
      */
    private boolean sameItems(List<TextDetail> list1, List<TextDetail> list2) {
        boolean result = true;

        // Two nulls count as equal and one null as different. Elements are compared by reference,
        // so equal but distinct TextDetail objects count as different.
        if ((list1 == null) != (list2 == null)) return false;
        if (list1 != null) {
            if (list1.size() != list2.size()) return false;
            for (int i = 0; i < list1.size(); i++) {
                if (list1.get(i) != list2.get(i)) result = false;
            }
        }

        return result;
    }

    /**
     * Redraws only when the mode or the selection list actually changes; the caller's list is kept
     * by reference, not copied.
     */
    public void setEditMode(boolean isEditMode, List<TextDetail> selectedItems) {
        boolean needUpdate = false;
        if (this.isEditMode != isEditMode) {
            this.isEditMode = isEditMode;
            needUpdate = true;
        }
        if (!sameItems(this.selectedItems, selectedItems)) {
            needUpdate = true;
            this.selectedItems = selectedItems;
        }

        if (needUpdate) notifyDataSetChanged();
    }
    
	public boolean isAnyChecked(){
		boolean res = false;
		// Each holder's handleBackPressed is called until one returns true, so later holders are
		// not asked, and the map's iteration order is not defined.
		for(HudItemController v: viewHolders.values()){
			res = v.handleBackPressed();
			if (res)
				break;
		}
		
		return res;
	}
	
    /**
     * Created lazily once and reused. This is the adapters-package CategoryHeaderHolder, not the
     * imported controllers one that getView uses for system rows.
     */
    private com.zenvitor.android.adapters.CategoryHeaderHolder categoryMenu;
	final com.zenvitor.android.adapters.CategoryHeaderHolder getCategoryMenu(){
		if (categoryMenu == null)
			categoryMenu = new com.zenvitor.android.adapters.CategoryHeaderHolder(this, context);
		return categoryMenu;
	}
	
	private Pair<Integer, Integer> countPhrasesAndCategories(List<BaseItem> items){
		int phrases = 0;
		int categories = 0;
		// A category counts once as a section and adds all its sub-items as phrases; system rows
		// add nothing.
		for(BaseItem item:items){
			if (item.getType() == ItemType.CATEGORY){
				categories++;
				phrases += ((CategoryItem)item).getSubItems().size();
			}
			else if (item.getType() == ItemType.PHRASE)
				phrases++;
		}

		return new Pair<>(phrases, categories);
	}
    
    boolean isExpandedCategoryAt(int index){
		BaseItem item = getItemAt(index);
		// False for a missing row or any non-category row.
		if (item != null  && item.getType() == ItemType.CATEGORY){
			CategoryItem categoryItem = (CategoryItem) item;
			return categoryItem.expanded; 
		}else
			return false;
    }
    
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The value must lie between 0 and getViewTypeCount() minus 1, so each ItemType value must
		// stay below the number of ItemType constants.
		return items.get(position).getType().getValue();
	}

	@Override
	public int getViewTypeCount() {
		return ItemType.values().length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        BaseItem item = items.get(position);
        // The owner is set on every bind, including for recycled rows.
        item.setOwner(phraseProvider);

        HudItemController holder;
        if (convertView == null) {
            switch (item.getType()) {
                case SYSTEM:
                    holder = new CategoryHeaderHolder(context, hudPanel);
                    break;
                case CATEGORY:
                    holder = new CategoryListItem(context, hudPanel, new CategorySubItemsRowListener(this));
                    // Auto-expands the first category only for a freshly created row at position
                    // 0, once per item set, and only while the stored expand count is below 2.
                    // Example: a count of 0 expands and becomes 1, the next item set expands again
                    // and makes it 2, and after that it never auto-expands.
                    if (position == 0 && pendingFirstItemTip && Authorizer.getUserStorage().getExpandCount() < 2) {
                        Authorizer.getUserStorage().setExpandCount(Authorizer.getUserStorage().getExpandCount() + 1);
                        pendingFirstItemTip = false;
                        ((CategoryItem) item).expanded = true;// expand first category
                    }
                    break;
                case PHRASE:
                    holder = new PhraseItemController(context, hudPanel, new CategoryCallbackAdapter(this));
                    break;
                default:
                    holder = null;
                    break;
            }
			convertView = holder.getView();
        } else
            holder = (HudItemController) convertView.getTag();

        // Keyed by position, so a recycled holder is stored again under its new position.
        viewHolders.put(position, holder);
        holder.setItems(isEditMode, selectedItems);
		// Category rows bind without padding. Other rows get indent plus a second value that is
		// indent for row 0 and 0 elsewhere.
		if (item.getType() == ItemType.CATEGORY)
        	holder.bind(item, position);
		else
			holder.bindWithPadding(item, position, indent, position == 0 ? indent : 0);

        return convertView;
	}

}
