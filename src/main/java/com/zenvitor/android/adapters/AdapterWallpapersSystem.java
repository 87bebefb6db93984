/*
 * Lists built-in wallpapers whose ids come from the shared BackgroundCatalog.instance list, read
 * afresh on every call so the count and values follow that list. Each row is a
 * WallpaperIdController given the id at its position and flagged when that id equals the selected
 * value. setSelectedValue does not refresh, so a repaint needs notifyDataSetChanged from the
 * caller.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitor.android.controllers.WallpaperIdController;
import com.zenvitor.android.help_classes.BackgroundCatalog;

public class AdapterWallpapersSystem extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Stays -1 until a value is set.
     */
    private int selectedValue = -1;

    public AdapterWallpapersSystem(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the catalog id at the position, or the position itself when it lies past the end of
     * the list.
     */
    public Integer valueAt(int position) {
        return BackgroundCatalog.instance.getBackgroundIds().size() > position ? BackgroundCatalog.instance.getBackgroundIds().get(position) : position;
    }

    public void setSelectedValue(int value){
        this.selectedValue = value;
    }

    @Override
    public int getCount() {
        return BackgroundCatalog.instance.getBackgroundIds().size();
    }

    @Override
    public Object getItem(int position) {
        return valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the catalog id as the row id, with the same fallback to the position as valueAt.
        return BackgroundCatalog.instance.getBackgroundIds().size() > position ? BackgroundCatalog.instance.getBackgroundIds().get(position):position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Integer value = valueAt(position);
        WallpaperIdController vh = null;
        if (convertView == null) {
            vh = new WallpaperIdController(context);
            view = vh.getView();
        }else{
            view = convertView;
            vh = (WallpaperIdController)view.getTag();
        }
        vh.setWallpaper(value);
        // The Integer is unboxed for the comparison with the int field.
        vh.setSelected(selectedValue == value);
        return view;
    }
}
