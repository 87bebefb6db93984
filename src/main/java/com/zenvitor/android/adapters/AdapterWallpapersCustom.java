/*
 * Lists custom wallpaper images, showing each through a WallpaperController and marking the one
 * whose URL equals the selected id. setItems filters the incoming list into a new list and
 * refreshes the view. setSelectedId only stores the id, so the caller must trigger a refresh for
 * the rows to repaint.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitor.android.controllers.WallpaperController;
import com.zenvitor.android.help_classes.ImageItem;
import com.zenvitor.android.help_classes.PortraitCache;

import java.util.ArrayList;
import java.util.List;

public class AdapterWallpapersCustom extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private List<ImageItem> items = new ArrayList<ImageItem>();
    private String selectedId = "";
    /**
     * Handed to every WallpaperController this adapter creates.
     */
    private PortraitCache callback;

    public AdapterWallpapersCustom(Context context, PortraitCache callback){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
    }


    public ImageItem itemAt(int position) {
        return items.size() > position ? items.get(position) : null;
    }

    public void setSelectedId(String id){
        this.selectedId = id;
    }

    /**
     * Keeps only images at least 600 wide; for example, widths 480, 600 and 1080 leave the last
     * two.
     */
    public void setItems(List<ImageItem> items){
        this.items = new ArrayList<ImageItem>();
        for(ImageItem item : items){
            if(item.getWidth() >= 600)
                this.items.add(item);
        }
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ImageItem item = itemAt(position);
        WallpaperController vh = null;
        // A controller is created only when no view can be reused; otherwise it is taken from the
        // reused view's tag.
        if (convertView == null) {
            vh = new WallpaperController(context, callback);
            view = vh.getView();
        }else{
            view = convertView;
            vh = (WallpaperController)view.getTag();
        }
        vh.setImageName(item.getUrl());
        // compareTo returning 0 means the two URL strings are equal.
        vh.setSelected(selectedId.compareTo(item.getUrl()) == 0);
        return view;
    }
}
