/*
 * Holds the image and text views of an inflated value row that shows a country's flag and display
 * name. The factories inflate the layout and store the holder as the root view's tag, so it can be
 * found from the view later. bindItem moves the listener registration to the new country, so later
 * flag bitmaps reach only the row now showing it.
 */
package com.zenvitor.android.controllers;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.CountryInfo;

public class ValueViewHolder implements ChatTextListener {
    private View rootView;
    private ImageView imageView;
    private TextView textView;
    private CountryInfo item;

    private ValueViewHolder(View view){
        rootView = view;
        bindViews();
        rootView.setTag(this);
    }

    public static ValueViewHolder create(LayoutInflater inflater, int layoutId)
    {
        return new ValueViewHolder(inflater.inflate(layoutId, null));
    }

    public static ValueViewHolder createWithItem(LayoutInflater inflater, int layoutId, CountryInfo item)
    {
        ValueViewHolder holder = new ValueViewHolder(inflater.inflate(layoutId, null));
        holder.bindItem(item);
        return holder;
    }

    private void bindViews()
    {
        imageView = (ImageView)rootView.findViewById(R.id.imgValue);
        textView = (TextView)rootView.findViewById(R.id.txtValue);
    }

    public View getRootView()
    {
        return rootView;
    }

    @Override
    public void onBitmap(BitmapDrawable drawable) {
        if (drawable != null)
            imageView.setImageDrawable(drawable);
    }

    public void bindItem(CountryInfo item)
    {
        // Unlike ImageViewHolder, this method needs a non-null item, since the item is used
        // without a check.
        if (this.item != null)
            this.item.removeListener(this);
        this.item = item;
        this.item.addListener(this);

        textView.setText(this.item.getDisplayName());
        imageView.setImageDrawable(this.item.getFlag());
    }
}
