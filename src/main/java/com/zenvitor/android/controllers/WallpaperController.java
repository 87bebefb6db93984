/*
 * Shows one downloadable wallpaper thumbnail in a selectable tile. setImageName asks the
 * PortraitCache for the image at the media URL built from the name, and shows whatever comes back
 * at once. It also passes a WallpaperLoadCallback, which replaces that drawable when it is called.
 * getView must run before setImageName or setSelected.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.servers.central.files.AvatarCacheFile;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

public class WallpaperController {
    /**
     * Package-visible so that WallpaperLoadCallback can set the loaded drawable.
     */
    ImageView imageView;
    private View view;
    private Context context;
    private String imageName;
    private final PortraitCache loader;

    public WallpaperController(Context context, final PortraitCache pl) {
        this.context = context;
        this.loader = pl;
    }

    private BitmapDrawable loadBitmap(int id, DrawableCallback bcback, EnabledMediaFile f) {
        return this.loader.getOrLoadDrawable(id, bcback, f);
    }

    private BitmapDrawable loadBitmapByName(final String imageName, final DrawableCallback dc) {
        // Uses id -1 and wraps the name's media URL in an AvatarCacheFile inside an
        // EnabledMediaFile.
        return loadBitmap(-1, dc, new EnabledMediaFile(new AvatarCacheFile(MediaEndpoint.getFileUrl(imageName))));
    }

    private void findViews() {
        imageView = (ImageView) view.findViewById(R.id.imgWallpaper);
    }

    public View getView() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.control_wallpaper, null);
            view.setTag(this);
            findViews();
        }
        return view;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
        BitmapDrawable bm = loadBitmapByName(this.imageName, new WallpaperLoadCallback(this));
        imageView.setImageDrawable(bm);
    }

    public void setSelected(final boolean isSelected) {
        // A selected tile gets the blue3 background; any other tile gets white.
        view.setBackgroundColor(this.context.getResources().getColor(isSelected ? R.color.lrp_blue3 : R.color.lrp_white));
    }
}
