package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.ListItem2;

public interface PalClickListener
{
	/**
	 * Called with the data of the pal row that was clicked.
	 */
	void onPalClick(ListItem2 data);
}
