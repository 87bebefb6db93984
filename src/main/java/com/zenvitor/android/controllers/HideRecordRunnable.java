/*
 * INVISIBLE keeps the record view's space in the layout, unlike GONE.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class HideRecordRunnable implements Runnable {
	final HideRecordAnimListener owner;
	HideRecordRunnable(HideRecordAnimListener owned) {
		owner = owned;
	}

	public void run() {
		owner.owner.getRecordView().setVisibility(View.INVISIBLE);
	}
}
