/*
 * Ties an ImageView to a ParticipantsHeader. bind shows the header's avatar, registers this view
 * with the header through addRef and notifies the listener. onBitmapLoaded replaces the shown
 * drawable, and taps on the image are passed to the listener.
 */
package com.zenvitor.android.controllers;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zenvitor.android.chat.ParticipantsHeader;

public class ImageBindingView implements View.OnClickListener, BitmapCallback {

    private ImageView imageView;
    private ImageBindingListener clickListener;
    private ParticipantsHeader item;


    public ImageBindingView(ImageView imageView) {
        this.imageView = imageView;
        this.imageView.setOnClickListener(this);
    }

    public ImageView getImageView() {
        return this.imageView;
    }

    @Override
    public void onBitmapLoaded(BitmapDrawable drawable) {
        this.imageView.setImageDrawable(drawable);
    }

    public void setListener(ImageBindingListener listener) {
        this.clickListener = listener;
    }

    public void bind(ParticipantsHeader item) {
        // Releases the previously bound header with removeRef before switching, so this view is
        // tied to at most one header. A null argument throws at addRef.
        if (this.item != null)
            this.item.removeRef(this);
        this.item = item;
        this.item.addRef(this);
        this.imageView.setImageDrawable(this.item.getAvatar());
        if (this.clickListener != null) {
            this.clickListener.onBind(this.item);
        }
    }

    public void setEnabledState(boolean enabled) {
        this.imageView.setEnabled(enabled);
    }

    public ParticipantsHeader getItem() {
        return this.item;
    }

    @Override
    public void onClick(View v) {
        // Checks the id because this object listens only on imageView. When no listener is set,
        // the click does nothing.
        if (v.getId() == this.imageView.getId()) {
            if (this.clickListener != null)
                this.clickListener.onClick();
        }
    }
}
