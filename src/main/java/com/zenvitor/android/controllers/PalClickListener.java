/*
 * Callback that receives the MoreEntriesItem of a tapped collapsed contact entry.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.MoreEntriesItem;

public interface PalClickListener
{
	void onPalClick(MoreEntriesItem data);
}
