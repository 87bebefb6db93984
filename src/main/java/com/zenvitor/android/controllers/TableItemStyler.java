/*
 * Styles table cells for the selected or plain state based on the NamedValue in each cell's tag.
 * Default-type tags get text colors on a TextView, while the system search and favorite types get
 * a tinted icon on an ImageView. Tinted icons are built on first use and cached in two maps, one
 * per state, so each icon id is loaded and tinted at most once per state.
 */
package com.zenvitor.android.controllers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.NamedValue;
import com.zenvitor.android.help_classes.SearchType;

import java.util.HashMap;
import java.util.Map;

class TableItemStyler {
    final ControlTableList table;
    /**
     * Both maps are keyed by icon id, and keeping two of them separates the white-tinted and
     * gray-tinted versions.
     */
    private Map<Integer, Bitmap> plainBitmaps;
    private Map<Integer, Bitmap> selectedBitmaps;

    TableItemStyler(ControlTableList table)
    {
        this.table = table;
        plainBitmaps = new HashMap<Integer, Bitmap>();
        selectedBitmaps = new HashMap<Integer, Bitmap>();
    }

    private Bitmap loadIcon(int iconId)
    {
        Bitmap bitmap;
        // Id 1 is the search icon and id 2 is the favorite icon; any other id gives null.
        switch (iconId)
        {
            case 1:
                bitmap = ImageUtils.loadResourceBitmap(R.drawable.ic_search_white);
                break;
            case 2:
                bitmap = ImageUtils.loadResourceBitmap(R.drawable.ic_chat_favorite_white);
                break;
            default:
                bitmap = null;
                break;
        }
        return bitmap;
    }

    private Bitmap getIcon(int iconId, boolean selected)
    {
        Map<Integer, Bitmap> bitmaps = selected ? selectedBitmaps : plainBitmaps;
        // On a cache miss, the icon is loaded, tinted white when selected or gray otherwise, and
        // stored. For example, calling getIcon(2, true) twice loads the favorite icon once and
        // returns the same bitmap both times.
        if (!bitmaps.containsKey(iconId))
            bitmaps.put(iconId, ImageUtils.tintBitmap(selected ? table.getResources().getColor(R.color.lrp_white1) : table.getResources().getColor(R.color.lrp_gray2), 0xff, loadIcon(iconId)));
        return bitmaps.get(iconId);
    }

    private void applyTagStyle(NamedValue tag, View itemView, boolean selected)
    {
        applyBackground(itemView, selected);
        // Any other non-default search type only gets the background.
        if (tag.getSearchType() == SearchType.SYSTEM_SEARCH) {
            applySearchIcon(itemView, selected);
        } else if (tag.getSearchType() == SearchType.SYSTEM_FAVORITE) {
            applyFavoriteIcon(itemView, selected);
        }
    }

    private void applySearchIcon(View itemView, boolean selected)
    {
        ((ImageView) itemView).setImageBitmap(getIcon(1, selected));
    }

    private void applyFavoriteIcon(View itemView, boolean selected)
    {
        ((ImageView) itemView).setImageBitmap(getIcon(2, selected));
    }

    private void applyDefaultStyle(View itemView, boolean selected)
    {
        applyBackground(itemView, selected);
        if (selected) {
            ((TextView) itemView).setTextColor(table.getResources().getColor(R.color.lrp_white1));
        } else {
            ((TextView) itemView).setTextColor(table.getResources().getColor(R.color.lrp_black1));
        }
    }

    private void applyBackground(View itemView, boolean selected)
    {
        itemView.setBackgroundColor(selected ? table.getResources().getColor(R.color.lrp_tableitemselected) : Color.TRANSPARENT);
    }

    public void applyItemState(View itemView, boolean selected)
    {
        NamedValue tag = (NamedValue)itemView.getTag();
        // Views with no tag are left unchanged. Default-type items are cast to TextView and all
        // others to ImageView.
        if (tag == null)
            return;
        if (tag.getSearchType() == SearchType.DEFAULT) {
            applyDefaultStyle(itemView, selected);
        } else {
            applyTagStyle(tag, itemView, selected);
        }
    }
}
