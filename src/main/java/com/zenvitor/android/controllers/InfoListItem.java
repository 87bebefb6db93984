/*
 * List row showing one styled text. onItemBound sets the text view to wrap content for multiline
 * styles or to a fixed row height otherwise, then applies font, gravity and text. initViews finds
 * the text view, and getParentController returns a new InfoListItem for the same context.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.TextStyle;
import com.zenvitor.android.ui.custom.ControlTextView;

public class InfoListItem extends BaseItemController<TextStyle> {

	private ControlTextView infoText;
	
	public InfoListItem(Context context) {
		super(context, R.layout.layout_li_info);
	}

	@Override
	protected void onItemBound(TextStyle textStyle) {
		ViewGroup.LayoutParams layoutParams = infoText.getLayoutParams();
		if (textStyle.isMultiline()) {
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.list_profile);
		}
		infoText.setFont(textStyle.getFont());
		infoText.setGravity(textStyle.getGravity());
		infoText.setText(textStyle.getText());
	}

	@Override
	protected void initViews() {
		infoText = (ControlTextView) getView().findViewById(R.id.txtInfo);
	}

	@Override
	public ViewController getParentController() {
		return new InfoListItem(context);
	}
}
