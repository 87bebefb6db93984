/*
 * Wraps an inflated ArcMenu as a smiley feedback picker. getView inflates the layout once,
 * attaches a toggle listener and one ImageView per smiley id, and returns the same menu on every
 * later call. Clicks and open/close toggles reach the callback stored in the package-visible
 * listener field through SmileyClickListener and ArcFeedbackListener. setDirection and
 * setMenuEnabled call arcMenu directly, so getView must run before them.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.servers.messages.SmileyIdList;
import com.zenvitor.android.ui.arc_menu.ArcDirection;
import com.zenvitor.android.ui.arc_menu.ArcMenu;

public class ArcFeedbackMenu {
	private Context context;
	private ArcMenu arcMenu;
	/**
	 * The listener classes read this field when an event fires, so setCallback works whether it is
	 * called before or after getView.
	 */
	SmileyFeedbackCallback listener;

	public ArcFeedbackMenu(Context context) {
		this.context = context;
	}

	/**
	 * Each item's tag holds its smiley id, which SmileyClickListener reads back on click.
	 * Drawables come from the shared cache, so items for the same id share one BitmapDrawable.
	 */
	private void populateSmileys(ArcMenu menu) {
		menu.setHintDrawable(new BitmapDrawable(AppUtils.getContext().getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_chat_smiley_none_white)));
		menu.setHintBackDrawable(new BitmapDrawable(AppUtils.getContext().getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_chat_feedback_btn)));

		SmileyIdList smileyIdList = new SmileyIdList();
		for (Integer smileyId : smileyIdList) {
			ImageView imageView = new ImageView(context);
			imageView.setImageDrawable(SmileyDrawableCache.INSTANCE.getDrawable(smileyId));
			imageView.setTag(smileyId);
			menu.addItem(imageView, new SmileyClickListener(this));
		}
	}

	public View getView() {
		if(arcMenu == null) {
			arcMenu = (ArcMenu) LayoutInflater.from(context).inflate(R.layout.layout_arcfeedback, null);
			arcMenu.setListener(new ArcFeedbackListener(this));
			populateSmileys(arcMenu);
		}
		return arcMenu;
	}
	
	public void setDirection(ArcDirection arcDirection) {
		arcMenu.setDirection(arcDirection);
		// Left-leaning and bottom directions mirror the menu layout
		switch (arcDirection) {
		case BOTTOM:
		case LEFT:
		case BOTTOM_LEFT:
		case TOP_LEFT:
			arcMenu.setMirrored(true);
			break;
		case TOP:
		case BOTTOM_RIGHT:
		case RIGHT:
		case TOP_RIGHT:
			arcMenu.setMirrored(false);
			break;
		}
	}
	
	public void setCallback(SmileyFeedbackCallback arg) {
		listener = arg;
	}

	public void setMenuEnabled(boolean enabled, boolean animate) {
		arcMenu.setMenuEnabled(enabled, animate);
	}
}
