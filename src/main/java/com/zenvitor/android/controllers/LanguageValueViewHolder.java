package com.zenvitor.android.controllers;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.LanguageItem;

/**
 * Holds a language row's flag and name and listens on its LanguageItem for bitmap updates.
 */
public class LanguageValueViewHolder implements ChatAudioListener {
    private LanguageItem value;
    private ImageView valueImage;
    private TextView valueText;
    private View rootView;

    public static LanguageValueViewHolder create(LayoutInflater inflater, int layoutId) {
        return new LanguageValueViewHolder(inflater.inflate(layoutId, null));
    }

    public static LanguageValueViewHolder createWithValue(LayoutInflater inflater, int layoutId, LanguageItem value) {
        LanguageValueViewHolder holder = new LanguageValueViewHolder(inflater.inflate(layoutId, null));
        holder.setValue(value);
        return holder;
    }

    private LanguageValueViewHolder(View rootView) {
        this.rootView = rootView;
        // The tag lets the holder be recovered from its view.
        this.rootView.setTag(this);
        bindViews();
    }

    private void bindViews() {
        valueImage = (ImageView) rootView.findViewById(R.id.imgValue);
        valueText = (TextView) rootView.findViewById(R.id.txtValue);
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onBitmap(BitmapDrawable drawable) {
        // A null drawable keeps the current image rather than clearing it.
        if (drawable != null)
            valueImage.setImageDrawable(drawable);
    }

    public void setValue(LanguageItem value) {
        // Detaches from the previous item so its later bitmaps no longer reach this row.
        if (this.value != null)
            this.value.removeListener(this);
        this.value = value;
        // value must not be null; it is dereferenced at once.
        this.value.addListener(this);
        valueText.setText(this.value.getDisplayName());
        valueImage.setImageDrawable(this.value.getFlag());
    }
}
