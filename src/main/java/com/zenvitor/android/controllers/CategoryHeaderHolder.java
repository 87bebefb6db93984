/*
 * Header row for a SystemItem in a HUD list. getView inflates the layout once, tags the root with
 * this holder and looks up its views, and bind then writes the category text. The visibility,
 * item, recording and back-press callbacks do nothing, and back presses are never consumed.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.model.TextDetail;
import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.SystemItem;
import com.zenvitor.android.ui.custom.ViewHudPanel;

import java.util.List;

public class CategoryHeaderHolder extends HudItemController {
    private Context context;
    private View rootView;
    private TextView nameText;
    private SystemItem category;
    @SuppressWarnings("unused")
    private int position;
    private ImageView expandIcon;

    public CategoryHeaderHolder(Context context, ViewHudPanel panel) {
        super(panel);
        this.context = context;
    }

    private void bindViews() {
        expandIcon = (ImageView) rootView.findViewById(R.id.imgExpandCollapse);
        // Clears the expand/collapse image so the header shows no indicator.
        expandIcon.setImageDrawable(null);
        nameText = (TextView) rootView.findViewById(R.id.txtName);
    }

    @Override
    public View getView() {
        // Lazy inflation. bind writes to nameText, so getView must run before the first bind.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_categoryheader, null);
            rootView.setTag(this);
            bindViews();
        }
        return rootView;
    }

    @Override
    public void bind(BaseItem item, int position) {
        // Unchecked cast: a BaseItem that is not a SystemItem throws ClassCastException here.
        this.category = (SystemItem) item;
        nameText.setText(category.getText());
        this.position = position;
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void setItems(boolean isOwner, List<TextDetail> item) {
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void stopRecording() {
    }
}
