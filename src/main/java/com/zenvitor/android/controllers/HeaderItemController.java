/*
 * Row controller for a section header: it shows a LabelCountItem's label and uses its count as the
 * header's background.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.LabelCountItem;

public class HeaderItemController extends BaseItemController<LabelCountItem> {

	private TextView headerText;
	
	public HeaderItemController(Context context) {
		super(context, R.layout.layout_header);
	}

	@Override
	protected void onItemBound(LabelCountItem item) {
		headerText.setText(item.getLabel());
		// setBackgroundColor reads the count as a packed ARGB color value.
		headerText.setBackgroundColor(item.getCount());
	}

	@Override
	protected void initViews() {
		headerText = (TextView) getView().findViewById(R.id.txtHeader);
	}

	@Override
	public ViewController getParentController() {
		return new HeaderItemController(context);
	}
}
