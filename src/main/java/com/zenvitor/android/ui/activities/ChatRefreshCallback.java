/*
 * List callback that ignores the items it receives and only refreshes the navigation activity's
 * pals tab when a list arrives.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.chat.ItemPresenter;
import com.zenvitor.android.servers.central.ListCallback;

import java.util.List;

class ChatRefreshCallback extends ListCallback {
	
	ChatRefreshCallback(final ActivityNavigationChat activity){
		this.activity = activity;
	}
	
	final ActivityNavigationChat activity;

	@Override
	public void onItems(List<ItemPresenter> response) {
		activity.updatePalsTab();
	}
	
}
