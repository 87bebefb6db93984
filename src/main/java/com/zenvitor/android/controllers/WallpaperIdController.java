/*
 * Shows one built-in wallpaper, chosen by id, in a selectable tile. Its small image comes from the
 * resource that BackgroundCatalog gives for that id. getView must run first, because setWallpaper
 * and setSelected use the views it sets up.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.BackgroundCatalog;
import com.zenvitor.android.help_classes.ImageUtils;

public class WallpaperIdController {
    private int wallpaperId;
    private View view;
    private ImageView imageView;
    private Context context;

    public WallpaperIdController(Context context) {
        this.context = context;
    }

    private void findViews() {
        this.imageView = (ImageView) this.view.findViewById(R.id.imgWallpaper);
    }

    public View getView() {
        if (this.view == null) {
            this.view = LayoutInflater.from(this.context).inflate(R.layout.control_wallpaper, null);
            // Tagged with this controller so that code holding only the view can get back to it.
            this.view.setTag(this);
            findViews();
        }
        return this.view;
    }

    public void setWallpaper(final int wid) {
        this.wallpaperId = wid;
        imageView.setImageBitmap(ImageUtils.loadResourceBitmap(BackgroundCatalog.instance.getSmallBackgroundDrawable(wid)));
    }

    public void setSelected(final boolean isSelected) {
        // The background is blue3 when selected and white otherwise.
        this.view.setBackgroundColor(this.context.getResources().getColor(isSelected ? R.color.lrp_blue3 : R.color.lrp_white));
    }
}
