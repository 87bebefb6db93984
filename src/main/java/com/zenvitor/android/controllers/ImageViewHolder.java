/*
 * Wraps a standalone image view that shows a country flag and updates it as the bound item reports
 * new bitmaps. bindItem moves the listener registration from the old item to the new one, so only
 * the current item updates this view.
 */
package com.zenvitor.android.controllers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.chat.CountryInfo;

public class ImageViewHolder implements ChatTextListener {
    private ImageView imageView;
    private CountryInfo item;

    public ImageViewHolder() {
        imageView = new ImageView(AppUtils.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public ImageView getImageView()
    {
        return imageView;
    }

    public void setBitmapById(int id)
    {
        imageView.setImageBitmap(ImageUtils.loadResourceBitmap(id));
    }

    @Override
    public void onBitmap(BitmapDrawable drawable) {
        // A null drawable is ignored, so the current image stays.
        if (drawable != null)
            imageView.setImageDrawable(drawable);
    }

    public void bindItem(CountryInfo item)
    {
        // Unregistering first keeps a previously bound item from changing the flag later. Passing
        // null unbinds and leaves the last image showing.
        if (this.item != null)
            this.item.removeListener(this);
        this.item = item;
        if (this.item != null) {
            this.item.addListener(this);
            imageView.setImageDrawable(this.item.getFlag());
        }
    }
}
