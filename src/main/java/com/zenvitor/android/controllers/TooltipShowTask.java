/*
 * Runnable posted by TooltipOverlay.show that builds the overlay's views after the delay.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class TooltipShowTask implements Runnable {
	final TooltipOverlay owner;
	final View anchor;
	
	TooltipShowTask(TooltipOverlay obj, View va) {
		owner = obj;
		anchor = va;
	}
	
	@Override
	public void run() {
		// Building only when still shown, visible and empty skips an overlay hidden in the
		// meantime, and skips a second posted task once the first has filled the panel.
		if (owner.shown && owner.panel.getVisibility() == View.VISIBLE && owner.panel.getChildCount() == 0){
			// snapshot
			owner.showViewSnapshot(owner.panel, anchor);

			for (TooltipItem item : owner.items){
				if (item.getType() == TooltipItemType.BUTTON) {
					owner.showButton(owner.panel, item.getText(), item.getAnchor());
				}
				else{
					owner.showTooltipText(item.getAlignment(), owner.panel, item.getAnchor(), item.getText(), item.getIconRes(), item.getXOffset(), item.getYOffset(), item.getBottomOffset());
				}
			}
		}	
	}
}
