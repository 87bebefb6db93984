/*
 * Row controller that shows a LineRange as a button. Binding sets the label and background, and
 * clicks go to a ShareClickListener built with this row. getParentController yields a fresh copy
 * with the same paddings and click listener.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.LineRange;

public class ButtonListItem extends BaseItemController<LineRange> {

    private Button button;
    private Drawable defaultBackground;
    private int paddingTop;
    private int paddingBottom;
    SelectionListener clickListener;

    public ButtonListItem(Context context, int paddingTop, int paddingBottom) {
        super(context, R.layout.layout_li_button);
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    public ButtonListItem setClickListener(SelectionListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    protected void onItemBound(LineRange item) {
        super.onItemBound(item);
        // A nonzero end value is used as a background resource id. Zero restores the drawable
        // captured in initViews.
        if (item.getEnd() != 0)
            this.button.setBackgroundResource(item.getEnd());
        else
            this.button.setBackgroundDrawable(defaultBackground);
        this.button.setText(item.getLabel());
    }

    @Override
    protected void initViews() {
        super.initViews();
        button = (Button) getView().findViewById(R.id.btnView);
        // Kept so that a row rebound to an item whose end is 0 loses any background resource set
        // for an earlier item.
        defaultBackground = button.getBackground();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Applies the constructor's vertical padding to the row root. Horizontal padding is forced
        // to zero.
        this.view.setPadding(0, paddingTop, 0, paddingBottom);
        this.button.setOnClickListener(new ShareClickListener(this));
    }

    @Override
    public ViewController getParentController() {
        // Builds a new unbound instance rather than returning this, carrying over the constructor
        // arguments and the click listener.
        ButtonListItem copy = new ButtonListItem(this.context,
                this.paddingTop, this.paddingBottom);
        copy.setClickListener(this.clickListener);
        return copy;
    }
}
