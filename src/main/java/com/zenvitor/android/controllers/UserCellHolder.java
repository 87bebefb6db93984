/*
 * Value cell showing a user's portrait, name and ID. Each holder owns its own PortraitCache,
 * seeded with a blank portrait under key -1. loadImage builds the avatar URL from the user ID and
 * shows whatever drawable the cache returns right away. onDrawableLoaded replaces that drawable
 * when a load reports back.
 */
package com.zenvitor.android.controllers;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.servers.central.files.AvatarCacheFile;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

public class UserCellHolder extends ValueCellHolder implements DrawableCallback {
    private ImageView profileImage;
    private TextView nameView;
    private TextView idLabel;
    private TextView idValue;

    private final PortraitCache imageLoader;

    public UserCellHolder(View rootView) {
        super(rootView);
        findViews();

        this.imageLoader = new PortraitCache();
        // The blank_portrait resource must be a bitmap drawable, or this cast throws.
        imageLoader.putDefaultDrawable(-1, (BitmapDrawable) AppUtils.getContext().getResources().getDrawable(R.drawable.blank_portrait));
    }

    private BitmapDrawable loadPortrait(int resId, DrawableCallback callback, EnabledMediaFile portraitMedia) {
        return imageLoader.getOrLoadDrawable(resId, callback, portraitMedia);
    }

    private BitmapDrawable loadPortrait(String userId, DrawableCallback callback) {
        String avaUrl = MediaEndpoint.getAvatarUrl(userId);
        // Uses key -1, the same key the blank portrait was stored under in the constructor.
        return loadPortrait(-1, callback, new EnabledMediaFile(new AvatarCacheFile(avaUrl)));
    }

    private void findViews() {
        profileImage = (ImageView)rootView.findViewById(R.id.imgProfile);
        nameView = (TextView)rootView.findViewById(R.id.txtUserName);
        idLabel = (TextView)rootView.findViewById(R.id.txtUserId);
        idValue = (TextView)rootView.findViewById(R.id.txtUserIdValue);
        // The label is set once here. Only the value changes per user, through setIdValue.
        idLabel.setText(rootView.getContext().getString(R.string.id));
    }

    public void setTypeface(Typeface typeface) {
        nameView.setTypeface(typeface);
    }

    @Override
    public void onDrawableLoaded(BitmapDrawable source, EnabledMediaFile item) {
        profileImage.setImageDrawable(source);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setIdValue(String idValue) {
        this.idValue.setText(idValue);
    }

    public void loadImage(String userId) {
        // The drawable returned now is shown at once. A later onDrawableLoaded call from the cache
        // sets the image again.
        profileImage.setImageDrawable(loadPortrait(userId, this));
    }

}
