/*
 * Feeds a ListView with tutorial content in which section rows and item rows use different
 * holders, and keeps a floating header over the list for the section currently at the top. The
 * constructor sets the list's divider and attaches a TutorialsScrollListener and a
 * TutorialSystemUiListener bound to this adapter. Those helpers, the header holder and the
 * forwarders read and write the package-visible fields expandedPosition, viewHolders,
 * headerContainer and listener directly. setItems resets that shared state before each new data
 * set, and getView fills viewHolders as rows are bound so the scroll listener can find the row of
 * the pinned section.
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
import com.zenvitor.android.controllers.ItemViewHolder;
import com.zenvitor.android.controllers.NewsItemHolder;
import com.zenvitor.android.controllers.SectionHolder;
import com.zenvitor.android.tutorials.ContentItem;
import com.zenvitor.android.tutorials.ContentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterTutorials extends BaseAdapter {
    final Context context;
    private final LayoutInflater inflater;
    final TutorialSelectionListener listener;
    final RelativeLayout headerContainer;
    final ListView listView;
    /**
     * Position of the section shown in the floating header, or -1 when none; set by the scroll
     * listener and cleared by setItems and by a header click.
     */
    int expandedPosition;
    /**
     * Re-armed by setItems so that the first section row built fresh at position 0 is enabled once
     * per data set.
     */
    private boolean autoExpandFirst;
    private TutorialHeaderHolder headerHolder;
    private List<ContentItem> items = new ArrayList<ContentItem>();
    /**
     * Maps a list position to the holder most recently bound there; the scroll listener and the
     * header click look up the pinned section's row through it.
     */
    Map<Integer, ItemViewHolder> viewHolders = new HashMap<Integer, ItemViewHolder>();

    public AdapterTutorials(Context context, TutorialSelectionListener listener, RelativeLayout headerContainer, ListView listView){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.headerContainer = headerContainer;
        this.listView = listView;
        this.listView.setDivider(this.context.getResources().getDrawable(R.drawable.divider_2dp));
        this.listView.setOnScrollListener(new TutorialsScrollListener(this));
        this.listView.setOnSystemUiVisibilityChangeListener(new TutorialSystemUiListener(this));
    }

    final TutorialHeaderHolder getHeader(){
        if(headerHolder == null)
            headerHolder = new TutorialHeaderHolder(this, context);
        return headerHolder;
    }

    /**
     * True only for a SECTION item that is enabled; an out-of-range position makes itemAt return
     * null and so gives false.
     */
    final boolean isSectionAt(int position){
        ContentItem item = itemAt(position);
        return item != null && item.getContentType() == ContentType.SECTION ? item.isEnabled() : false;
    }

    /**
     * Clears the holders, resets the pinned position and hides the header before swapping in a
     * copy of the list, so nothing keyed to the old positions carries into the refresh.
     */
    public AdapterTutorials setItems(List<ContentItem> items){
        this.viewHolders.clear();
        this.autoExpandFirst = true;
        this.expandedPosition = -1;
        this.headerContainer.setVisibility(View.GONE);
        this.items = new ArrayList<ContentItem>(items);
        notifyDataSetChanged();
        return this;
    }

    public ContentItem itemAt(int position) {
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
        return position;
    }

    @Override
    public int getViewTypeCount(){
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Section rows get type 1 and all others 0, matching the two types declared above, so
        // ListView only hands back a convertView built for the same kind of row.
        return items.get(position).getContentType() == ContentType.SECTION ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ContentItem item = items.get(position);
        ItemViewHolder vh = null;
        if (convertView == null) {
            if (item.getContentType() == ContentType.SECTION) {
                vh = new SectionHolder(context, new TutorialControllerListener(this));
                // The first section is auto-enabled only when its row is created rather than
                // recycled, and only once until the next setItems.
                if(position == 0 && autoExpandFirst) {
                    autoExpandFirst = false;
                    item.setEnabled(true);
                }
            }else{
                vh = new NewsItemHolder(context, new TutorialSelectionForwarder(this));
            }
            view = vh.getView();
        }else{
            view = convertView;
            // Assumes the holder stored itself as the tag of its view.
            vh = (ItemViewHolder)view.getTag();
        }
        // Each bind records the holder under this position, replacing whatever entry was there.
        viewHolders.put(position, vh);
        vh.bindItem(item, position);
        return view;
    }
}
