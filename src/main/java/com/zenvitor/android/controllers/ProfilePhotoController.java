/*
 * Drives a profile header cell made of a background image, an edit button and a row of item views
 * supplied by a BaseAdapter. The row can only be built once the item area has a size, so the
 * constructor may register a global layout listener. onGlobalLayout computes the item size and
 * margin into static fields shared by every instance, then calls refreshItems. setAdapter
 * registers a PhotoAdapterChangeObserver and also calls refreshItems, which does nothing until
 * that first measurement exists. Backgrounds come from resources or, by path, from the
 * PortraitCache with a PhotoLoadCallback.
 */
package com.zenvitor.android.controllers;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.servers.central.files.AvatarCacheFile;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

public class ProfilePhotoController extends BaseCellHolder implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    //controls
    ImageView background;
    private View editButton;
    private View itemsRoot;
    private LinearLayout itemsContainer;
    private BaseAdapter adapter;
    private PortraitCache imageLoader;
    private EditClickListener editListener;

    /**
     * Static, so the first instance to lay out measures for all later ones; -1 in either size
     * means not yet measured.
     */
    private static boolean laidOut;
    private static int itemMargin = -1;
    private static int itemSize = -1;

    public ProfilePhotoController(View itemView, PortraitCache imgLoader) {
        super(itemView);
        imageLoader = imgLoader;
        initViews();
        listenLayout();
    }

    private BitmapDrawable loadImage(int defaultResId, DrawableCallback callback, EnabledMediaFile enabledMediaFile) {
        return imageLoader.getOrLoadDrawable(defaultResId, callback, enabledMediaFile);
    }

    private BitmapDrawable loadImageFromPath(String path, DrawableCallback callback) {
        String uri = MediaEndpoint.getFileUrl(path);
        // Turns the path into a full URL through MediaEndpoint and wraps it as an avatar cache
        // file before asking the cache.
        return loadImage(-1, callback, new EnabledMediaFile(new AvatarCacheFile(uri)));
    }

    private void initViews() {
        background = (ImageView) rootView.findViewById(R.id.imgBackground);
        editButton = rootView.findViewById(R.id.btnEditBackground);
        itemsRoot = rootView.findViewById(R.id.pnlRootProfilePhotoItems);
        itemsContainer = (LinearLayout) rootView.findViewById(R.id.pnlProfilePhotoItems);
    }

    private void listenLayout() {
        // When an earlier instance already measured both sizes, no listener is added and this
        // instance's onGlobalLayout never runs.
        if (itemMargin == -1 || itemSize == -1) {
            itemsRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * Rebuilds the row from scratch: each adapter view is created fresh, with no convertView, and
     * sized itemSize square. It is a no-op before the first measurement, and after that the
     * adapter must already be set.
     */
    final void refreshItems() {
        if (ProfilePhotoController.laidOut) {
            itemsContainer.removeAllViews();
            for (int curIndex = 0; curIndex < adapter.getCount(); curIndex++) {
                View actualView = adapter.getView(curIndex, null, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                // Each item gets a left margin and the last one also a right margin, so n items
                // leave n+1 gaps; e.g. 5 items use the 6 gaps that onGlobalLayout reserved.
                if (curIndex + 1 == adapter.getCount())
                    layoutParams.setMargins(itemMargin, 0, itemMargin, 0);
                else
                    layoutParams.setMargins(itemMargin, 0, 0, 0);
                itemsContainer.addView(actualView, layoutParams);
            }
        }
    }

    public void setBackgroundResource(int resId) {
        background.setImageBitmap(ImageUtils.loadResourceBitmap(resId));
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // The observer is registered first, then the row is built at once if measurements already
        // exist.
        this.adapter.registerDataSetObserver(new PhotoAdapterChangeObserver(this));
        refreshItems();
    }

    public void setEditListener(EditClickListener editListener) {
        this.editListener = editListener;
    }

    public void setBackgroundPath(String path) {
        // Shows whatever the cache returns immediately; PhotoLoadCallback later sets the drawable
        // the cache hands to it.
        BitmapDrawable bitmapDrawable = loadImageFromPath(path, new PhotoLoadCallback(this));
        background.setImageDrawable(bitmapDrawable);
    }

    public void setEditable(boolean editable) {
        editButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        // The listener is dropped when not editable, so the hidden button cannot reach onClick.
        editButton.setOnClickListener(!editable ? null : this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == editButton.getId() && editListener != null)
            editListener.onEditClicked();
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so this runs once per registration rather than on every later layout
        // pass.
        itemsRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Measures once for all instances, since laidOut is static; later instances only refresh.
        if (laidOut == false) {
            laidOut = true;
            int w = itemsRoot.getWidth();
            int h = itemsRoot.getHeight();
            // five items per row with six gaps around them
            itemMargin = (int) (Math.min(w / 5.0f, h) * 0.12f);
            // Worked example: w=500 and h=80 give min(100, 80) * 0.12 = 9.6, so the margin is 9,
            // and the item size is (500 - 54) / 5 = 89.
            itemSize = (w - itemMargin * 6) / 5;
            itemsContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            refreshItems();
        } else if (adapter != null) {
            refreshItems();
        }
    }
}
