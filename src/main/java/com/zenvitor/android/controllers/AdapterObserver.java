/*
 * Relays each data-change notification from an adapter to its ListSettingHolder, which rebuilds
 * its item views.
 */
package com.zenvitor.android.controllers;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver {
	final ListSettingHolder owner;
	
	AdapterObserver(ListSettingHolder owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public void onChanged() {
		super.onChanged();
		this.owner.rebuildItems();
	}
}
