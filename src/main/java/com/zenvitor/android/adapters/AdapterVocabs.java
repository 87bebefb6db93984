/*
 * Feeds a ListView with word and audio items in which parent items are category rows and the rest
 * are entries, keeping a floating category header above the list. The constructor attaches a
 * VocabsScrollListener and a VocabsSystemUiListener bound to this adapter. The header holder and
 * the row listeners share expandedPosition, viewHolders, items and headerContainer through package
 * access, and setItems resets that state for each data set. A category counts as pinnable only
 * while its muted flag is set, which getView sets on the first category and the row listeners
 * clear.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.WordAudioItem;
import com.zenvitor.android.controllers.VocabCategoryController;
import com.zenvitor.android.controllers.VocabItemController;
import com.zenvitor.android.controllers.VocabItemHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterVocabs extends BaseAdapter {
    final Context context;
    private final LayoutInflater inflater;
    final VocabSelectionListener listener;
    final RelativeLayout headerContainer;
    final ListView listView;
    /**
     * Position of the category shown in the floating header, or -1 when none.
     */
    int expandedPosition;
    private boolean autoExpandFirst;
    private VocabHeaderHolder headerHolder;
    List<WordAudioItem> items = new ArrayList<WordAudioItem>();
    Map<Integer, VocabItemController> viewHolders = new HashMap<Integer, VocabItemController>();

    public AdapterVocabs(Context context, VocabSelectionListener listener, RelativeLayout headerContainer, ListView listView){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.headerContainer = headerContainer;
        this.listView = listView;
        this.listView.setDivider(this.context.getResources().getDrawable(R.drawable.divider_phrases));
        this.listView.setOnScrollListener(new VocabsScrollListener(this));
        this.listView.setOnSystemUiVisibilityChangeListener(new VocabsSystemUiListener(this));
    }

    final VocabHeaderHolder getHeader(){
        if(headerHolder == null)
            headerHolder = new VocabHeaderHolder(this, context);
        return headerHolder;
    }

    /**
     * Only parent items with the muted flag set qualify; a null item or an out-of-range position
     * gives false.
     */
    final boolean isSectionAt(int position){
        WordAudioItem item = itemAt(position);
        return item != null && item.isParent() ? item.isMuted() : false;
    }

    public AdapterVocabs setItems(List<WordAudioItem> items){
        this.viewHolders.clear();
        this.autoExpandFirst = true;
        this.expandedPosition = -1;
        this.headerContainer.setVisibility(View.GONE);
        // Copies the list so later changes to the caller's list cannot shift positions under the
        // adapter.
        this.items = new ArrayList<WordAudioItem>(items);
        notifyDataSetChanged();
        return this;
    }

    public WordAudioItem itemAt(int position) {
        return position >= 0 && items.size() > position ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the word item's id as the row id when the position lies inside the list, falling
        // back to the position itself.
        return items.size() > position ? items.get(position).getWordItem().getId() : position;
    }

    @Override
    public int getViewTypeCount(){
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Parent items use type 1 and the rest 0, so recycled views of the two holder kinds are
        // kept apart.
        return items.get(position).isParent() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        WordAudioItem item = items.get(position);
        VocabItemController vh = null;
        if (convertView == null) {
            if (item.isParent()) {
                // Category rows report to VocabsItemListener, while entry rows below report to
                // VocabsSectionListener.
                vh = new VocabCategoryController(context, new VocabsItemListener(this));
                // Only a category row created fresh at position 0 is flagged, and only once per
                // setItems.
                if(position == 0 && autoExpandFirst) {
                    autoExpandFirst = false;
                    item.setMuted(true);
                }
            }else{
                vh = new VocabItemHolder(context, new VocabsSectionListener(this));
            }
            view = vh.getView();
        }else{
            view = convertView;
            vh = (VocabItemController)view.getTag();
        }
        // Each bind records the holder under this position so the scroll listener and the header
        // click can reach the pinned category's row.
        viewHolders.put(position, vh);
        vh.bind(item, position);
        return view;
    }
}
