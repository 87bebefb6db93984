/*
 * Splits the smiley catalog into grid pages sized to the available area, optionally preceded by an
 * extra page of recently used smileys. setSize computes how many smileys fit on a page and how
 * many pages result. instantiateItem builds each page as a list padded with EmptySpace cells and
 * ending in a BackSpace cell, shown through an AdapterEmoticons grid that calls back into
 * onEmoticonSelected. Selections are recorded in the usage tracker and forwarded to the listener,
 * and page-count changes are reported through onPageCountChanged.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.smiles.EmoticonUsage;
import com.zenvitor.android.help_classes.smiles.SimpleEmoticon;
import com.zenvitor.android.help_classes.smiles.SmileyCatalog;
import com.zenvitor.android.help_classes.smiles.UsageTracker;

import java.util.ArrayList;
import java.util.List;

public class EmoticonPagerAdapter extends PagerAdapter implements EmoticonSelectListener {
    private int columns;
    private int pageCount;
    private boolean extraEnabled;
    private LayoutInflater inflater;
    private Context context;
    private EmoticonPagerListener listener;
    private int width;
    private int height;
    private int selectedPage = -1;

    public EmoticonPagerAdapter(Context context, EmoticonPagerListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // When enabled, the page of recent smileys is counted in front of the catalog pages.
        return pageCount + (extraEnabled ? 1 : 0);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so a new
        // grid size or a toggled extra page also reaches pages already on screen.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        List page = new ArrayList();
        int extraCount = extraEnabled ? 1 : 0;
        if (position == 0 && extraCount > 0) {
            List<EmoticonUsage> usages = UsageTracker.INSTANCE.getUsages();
            // The recent page shows at most columns used smileys, then pads with empty cells up to
            // columns, then adds the backspace cell.
            for(int n = 0; n < columns; ++n) {
                if (n < usages.size())
                    page.add(usages.get(n).getEmoticon());
            }
            for(int n = usages.size(); n < columns; ++n)
                page.add(new SimpleEmoticon("EmptySpace", R.drawable.ic_smiley_empty, ""));
            page.add(new SimpleEmoticon("BackSpace", R.drawable.ic_chat_backspace, ""));
        } else {
            // Catalog pages shift by one when the extra page exists; for example, with 20 columns,
            // the extra page on and position 2, the page starts at catalog index (2-1)*20 = 20.
            int start = (position - extraCount) * columns;
            for(int n = start; n < start + columns && n < SmileyCatalog.INSTANCE.smileys.size(); ++n)
                page.add(SmileyCatalog.INSTANCE.smileys.get(n));
            // The last catalog page is padded with empty cells, so every page holds columns cells
            // plus the backspace cell.
            for(int n = page.size(); n < columns; ++n)
                page.add(new SimpleEmoticon("EmptySpace", R.drawable.ic_smiley_empty, ""));
            page.add(new SimpleEmoticon("BackSpace", R.drawable.ic_chat_backspace, ""));
        }

        View view = inflater.inflate(R.layout.layout_gridemoticons, null);
        GridView grid = (GridView)view.findViewById(R.id.gridEmoticons);
        grid.setAdapter(new AdapterEmoticons(context, this).setEmoticons(page));

        container.addView(view);
        return view;
    }

    public void setSize(int width, int height) {
        // A repeated call with the same size does nothing.
        if (this.width == width && this.height == height)
            return;
        this.width = width;
        this.height = height;

        // calculate the number of smileys in a grid
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.smile_grid_spacing);
        int smileySize = context.getResources().getDimensionPixelSize(R.dimen.smile_grid_image_size);
        // Cells that fit per row and per column; for example, width 500, spacing 10 and image size
        // 40 give (500-10)/(40+10) = 9.
        int hc = (width - spacing) / (smileySize + spacing);
        int vc = (height - spacing) / (smileySize + spacing);
        if (columns != hc * vc - 1) {
            columns = hc * vc - 1; // leave space for a back button

            // calculate the number of pages
            int pc = (int)Math.ceil((double)SmileyCatalog.INSTANCE.smileys.size() / columns);
            if (pageCount != pc) {
                pageCount = pc;
                // Pages are refreshed whenever the per-page count changes, but the listener only
                // hears about it when the page count itself changes.
                notifyDataSetChanged();
                if (listener != null)
                    listener.onPageCountChanged(pageCount, hasExtra());
            } else
                notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public void onEmoticonSelected(String tag) {
        if (listener != null) {
            // Backspace and empty cells are told apart by tag; empty cells do nothing and are not
            // recorded as usage.
            if (tag.compareTo("BackSpace") == 0)
                listener.onBackspace();
            else if (tag.compareTo("EmptySpace") != 0) {
               UsageTracker.INSTANCE.recordUsage(tag);
               listener.onEmoticonSelected(tag);
            }
        }
    }

    public void setExtraEnabled(boolean isEnabled) {
        // Toggling the extra page changes getCount, so pages are refreshed, and the listener gets
        // the unchanged catalog page count together with the new flag.
        if (extraEnabled != isEnabled) {
            extraEnabled = isEnabled;
            notifyDataSetChanged();
            if (listener != null)
                listener.onPageCountChanged(pageCount, hasExtra());
        }
    }

    public boolean hasExtra() {
        return extraEnabled;
    }
}
