/*
 * Gives the pick button a pressed look: a green background with a white icon while pressed, and a
 * white background with the normal icon on release or cancel. On release it also calls
 * performClick, so the holder's onClick receives the pick.
 */
package com.zenvitor.android.controllers;

import android.view.MotionEvent;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ImageUtils;

class PickButtonTouchListener implements View.OnTouchListener {
	final VocabItemHolder holder;

	PickButtonTouchListener(VocabItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			holder.pickButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_pick));
			holder.pickButton.setBackgroundResource(R.drawable.btn_chat_white);
			holder.pickButton.performClick();
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			holder.pickButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_pick_white));
			holder.pickButton.setBackgroundResource(R.drawable.btn_chat_green);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			holder.pickButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_pick));
			holder.pickButton.setBackgroundResource(R.drawable.btn_chat_white);
		}
		// Consuming every event keeps the view's own click detection out of the way, so
		// performClick on release is the only path to a click.
		return true;
	}
}
