/*
 * Fills its whole area with a GridView of emoticons drawn from SmileyCatalog. The grid fits as
 * many fixed-width columns as the width allows and stretches them to fill the row. Taps reach the
 * registered SmileSelectedListener by way of SmileAdapter and SmileClickListener.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;

public class SmilePicker extends RelativeLayout {
	
	private GridView grid;
	
    private SmileAdapter adapter;
	
    /**
     * Package-private so SmileClickListener can read it; while it is null, taps on emoticons are
     * ignored.
     */
    SmileSelectedListener listener;
    
	public SmilePicker(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		grid = new GridView(getContext());
		grid.setBackgroundColor(AppUtils.getContext().getResources().getColor(R.color.lrp_white));
		grid.setColumnWidth((int) AppUtils.getContext().getResources().getDimension(R.dimen.choose_smile_size));
		grid.setVerticalSpacing((int) AppUtils.getContext().getResources().getDimension(R.dimen.indent_6));
		grid.setHorizontalSpacing((int) AppUtils.getContext().getResources().getDimension(R.dimen.indent_6));
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		grid.setGravity(Gravity.CENTER);
		grid.setAdapter(getAdapterSmiles());

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(grid, params);
	}
	
    /**
     * Creates the adapter on the first call and returns that same instance afterwards, so the grid
     * and every click listener share one adapter.
     */
    final SmileAdapter getAdapterSmiles() {
        if (adapter == null)
            adapter = new SmileAdapter(this);
        return adapter;
    }
    
	/**
	 * The grid's layout params only exist after init has added the grid with addView.
	 */
	public void setHeight(int height){
		grid.getLayoutParams().height = height;
		grid.requestLayout();
	}
	
	public void setListener(SmileSelectedListener listener){
		this.listener = listener;
	}
}
