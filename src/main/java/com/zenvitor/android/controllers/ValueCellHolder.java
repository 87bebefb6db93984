/*
 * Settings cell with a value panel on the right, plus an icon holder and a text holder that are
 * created on first use. Setting a click listener also adds a single arrow image to the value panel
 * and shows the panel. The two-argument form can then hide that panel.
 */
package com.zenvitor.android.controllers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ImageUtils;

public class ValueCellHolder extends BaseCellHolder {
    private LinearLayout valuePanel;
    /**
     * Holds the ImageHeaderHolder that getIconHolder returns.
     */
    private ImageHeaderHolder summaryHolder;
    /**
     * Holds the TextHeaderHolder that getTextHolder returns.
     */
    private TextHeaderHolder arrowHolder;
    private ImageView arrowView;

    public ValueCellHolder(View rootView) {
        super(rootView);
        findViews();
    }

    private void findViews() {
        valuePanel = (LinearLayout)rootView.findViewById(R.id.pnlValue);
    }

    public void setIcon(Drawable drawable) {
        getIconHolder().setImage(drawable);
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        super.setClickListener(listener);
        // The arrow is built only on the first call, so repeated calls do not stack arrows. It is
        // settings_image_size_20 in both width and height.
        if (arrowView == null) {
            int imgSize = (int)valuePanel.getContext().getResources().getDimension(R.dimen.settings_image_size_20);
            arrowView = new ImageView(valuePanel.getContext());
            arrowView.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_settings_arrow));
            arrowView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(imgSize, imgSize);
            valuePanel.addView(arrowView, imgLayoutParams);
            valuePanel.setVisibility(View.VISIBLE);
        }
    }

    public void setClickListener(View.OnClickListener listener, boolean hideValue) {
        setClickListener(listener);
        // Runs after the arrow is added, so hideValue true hides the arrow along with the rest of
        // the panel.
        valuePanel.setVisibility(hideValue ? View.GONE : View.VISIBLE);
    }

    public void setText(String text) {
        getTextHolder().setText(text);
    }

    public ImageHeaderHolder getIconHolder() {
        if (summaryHolder == null) {
            // Created on first use, then reused for each setIcon.
            summaryHolder = new ImageHeaderHolder(rootView);
        }
        return summaryHolder;
    }
    public TextHeaderHolder getTextHolder() {
        if (arrowHolder == null) {
            arrowHolder = new TextHeaderHolder(rootView);
        }
        return arrowHolder;
    }

}
