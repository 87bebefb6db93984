/*
 * Renders a centered bubble cell that shows a message item's label, with zero padding on both
 * sides. The constructor finds the text view and the bubble panel in the inherited content view.
 * bindModel then sets the label and picks a gray bubble when the item's restriction is
 * PermissionFlags.DENIED, and a yellow one for any other value. canReplace lets the superclass
 * run, then allows replacement in every case.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.BaseMessageItem;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.ui.custom.ViewHudPanel;

public class BubbleCellController extends ChatCellController<BaseMessageItem> {

	private TextView textView;
	private View bubblePanel;
	
	public BubbleCellController(Context context, ChatCellType cellType, ViewHudPanel hudPanel, ItemChangeListener itemListener, PopupController cellHud) {
		super(context, cellType, hudPanel, itemListener, cellHud);
		findViews();
		initialize();
	}

	private void initialize() {

	}

	private void findViews() {
		View contentView = getContentView();
		textView = (TextView) contentView.findViewById(R.id.txt);
		bubblePanel = contentView.findViewById(R.id.pnlBubble);
			
	}

	@Override
	protected int getGravity(ChatCellType type) {
		return Gravity.CENTER;
	}
	
	@Override
	protected Pair<Integer, Integer> getPadding(ChatCellType cellType, int padding) {
		// Both values are 0 whatever the cell type or the padding argument.
		return new Pair<Integer, Integer>(0, 0);
	}

	@Override
	protected void bindModel(BaseMessageItem data) {
		textView.setText(data.getLabel());
		// Only DENIED selects gray; every other restriction value, including ones added later to
		// PermissionFlags, falls through to yellow.
		if (data.getRestriction() == PermissionFlags.DENIED)
			bubblePanel.setBackgroundResource(R.drawable.bubble_gray);
		else
			bubblePanel.setBackgroundResource(R.drawable.bubble_yellow);
	}
	
	@Override
	public boolean canReplace(BaseMessageItem oldItem, BaseMessageItem newItem) {
		// The superclass result is discarded, so this controller returns true for every pair of
		// items.
		super.canReplace(oldItem, newItem);
		return true;
	}
}
