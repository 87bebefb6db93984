/*
 * Drives a settings cell whose main control is a single TextView button, setting its text,
 * background, visibility, click listener and side drawables. The icon and arrow are kept in fields
 * so that each change redraws both sides at once.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.widget.TextView;

import com.zenvitor.android.R;

public class ButtonCellHolder extends BaseCellHolder {
    private TextView button;

    public ButtonCellHolder(View rootView) {
        super(rootView);
        findViews();
    }

    private void findViews() {
        button = (TextView)rootView.findViewById(R.id.txtButton);
    }

    public void setBackgroundRes(int resId) {
        button.setBackgroundResource(resId);
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        // Attaches to the button instead of the root view, which is where the base class would put
        // it.
        button.setOnClickListener(listener);
    }

    public void setText(String text) {
        button.setText(text);
    }

    public void setButtonVisible(boolean visible) {
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private int iconResId;
    private boolean arrowVisible;
    private int cellType;

    /**
     * 0 is the plain cell, the only type that the settings screens set.
     */
    public void setCellType(int type) {
        cellType = type;
    }

    /**
     * The icon sits left of the text; 0 shows none.
     */
    public void setIconResource(int resId) {
        iconResId = resId;
        updateDrawables();
    }

    /**
     * The link arrow sits right of the text.
     */
    public void setArrowVisible(boolean visible) {
        arrowVisible = visible;
        updateDrawables();
    }

    private void updateDrawables() {
        // Sets both sides from the stored fields, so changing one keeps the other. For example,
        // icon x followed by arrow on gives x on the left and the arrow on the right, and 0 leaves
        // a side empty.
        button.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, arrowVisible ? R.drawable.ic_settings_arrow : 0, 0);
    }
}
