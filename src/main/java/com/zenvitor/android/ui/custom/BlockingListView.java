/*
 * List view whose child layout can be frozen: while blocked, layout passes leave the current rows
 * where they are.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BlockingListView extends ListView {

	private boolean blocked;

	public BlockingListView(Context context) {
		super(context);
	}

	public BlockingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlockingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void block() {
		blocked = true;
	}

	public void unblock() {
		blocked = false;
	}

	public boolean isBlocked() {
		return blocked;
	}

	/**
	 * Skipping the layout leaves rows untouched until unblock is called and another layout pass
	 * runs.
	 */
	@Override
	protected void layoutChildren() {
		if (!blocked) {
			super.layoutChildren();
		}
	}
}
