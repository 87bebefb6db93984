/*
 * List row with a fixed layout and no views of its own; getParentController returns a new instance
 * for the same context.
 */
package com.zenvitor.android.controllers;

import android.content.Context;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ClonableListItem;

public class PalsBorderListItem extends BaseItemController<ClonableListItem> {

	public PalsBorderListItem(Context context) {
		super(context, R.layout.control_palsborder);
	}

	@Override
	public ViewController getParentController() {
		return new PalsBorderListItem(context);
	}
}
