/*
 * Styles a list entry as selected or not. Active entries get the table-selection background and
 * white text; inactive ones get a transparent background and black text. All colors are read from
 * the list's resources.
 */
package com.zenvitor.android.controllers;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zenvitor.android.R;

class SelectionStyler {
	final ControlHorizontalList list;

	SelectionStyler(final ControlHorizontalList list) {
		this.list = list;
	}

	/**
	 * The view must be a TextView; otherwise the cast fails after the background has already been
	 * set.
	 */
	final void applyStyle(final View view, final boolean bActive) {
		setSelectedBackground(view, bActive);
		if (bActive)
			((TextView) view).setTextColor(list.getResources().getColor(R.color.lrp_white1));
		else
			((TextView) view).setTextColor(list.getResources().getColor(R.color.lrp_black1));
	}

	private void setSelectedBackground(final View view, final boolean bActive) {
		view.setBackgroundColor(bActive ? list.getResources().getColor(R.color.lrp_tableitemselected) : Color.TRANSPARENT);
	}
}
