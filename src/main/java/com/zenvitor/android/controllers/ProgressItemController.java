/*
 * Shows a looping sprite spinner as a list item, without using the content of the bound ItemCopy.
 */
package com.zenvitor.android.controllers;

import android.content.Context;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ItemCopy;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;

public class ProgressItemController extends BaseItemController<ItemCopy> {

    private ControlSpriteAnimator progressView;

    public ProgressItemController(Context context) {
		super(context, R.layout.layout_li_progress);
	}

    @Override
    protected void onItemBound(ItemCopy item) {
		// Started again on each bind, on top of the start in initViews.
		progressView.start();
    }
	
	@Override
	protected void initViews() {
		progressView = (ControlSpriteAnimator)getView().findViewById(R.id.progress);
		progressView.setProgressStyle(progressView.createDefaultStyle());
		progressView.start();
	}

	@Override
	public ViewController getParentController() {
		// A new instance of the same controller, built from the same context.
		return new ProgressItemController(context);
	}

}
