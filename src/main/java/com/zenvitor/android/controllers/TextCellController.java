/*
 * Controller for centered text cells with no side padding. It registers itself as the entry's
 * view, shows or hides its root layout from the entry's state, and sets the description only when
 * the cell is visible. The entry calls onProgress, which hides the layout. On rebind, canReplace
 * detaches the controller from the old entry.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.AbstractEntry;
import com.zenvitor.android.chat.ProgressListener;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.ui.custom.ViewHudPanel;

public class TextCellController extends ChatCellController<AbstractEntry> implements ProgressListener {

	private TextView textView;
	private LinearLayout rootLayout;
		
	public TextCellController(Context context, ChatCellType cellType, ViewHudPanel hudPanel, ItemChangeListener listener, PopupController actions) {
		super(context, cellType, hudPanel, listener, actions);
		findViews();
		initExtras();
	}

	private void initExtras() {
	}

	private void findViews() {
		View view = getContentView();
		textView = (TextView) view.findViewById(R.id.txt);
		// The layout may have no rootLayout, so every use of it is null-checked.
		rootLayout = (LinearLayout)view.findViewById(R.id.rootLayout);
	}
	
	@Override
	protected int getGravity(ChatCellType cellType) {
		return Gravity.CENTER;
	}
	
	@Override
	protected Pair<Integer, Integer> getPadding(ChatCellType cellType, int i4Indent) {
		// The wrapper still applies the base indent as top padding.
		return new Pair<Integer, Integer>(0, 0);
	}

	@Override
	public void onProgress(int value) {
		// Any progress value hides the layout, whatever its number.
		if (rootLayout != null)
			rootLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected void bindModel(AbstractEntry item) {
		item.setView(this);
		// The entry's state is applied directly as a View visibility value.
		if (rootLayout != null)
			rootLayout.setVisibility(item.getState());
		// The description is set only for visible cells; a hidden cell keeps its previous text.
		if (item.getState() == View.VISIBLE)
			textView.setText(item.getDescription());
	}
	
	@Override
	public boolean canReplace(AbstractEntry oldItem, AbstractEntry newItem) {
		super.canReplace(oldItem, newItem);
		if (oldItem != null)
			oldItem.clearView(this);
		return true;
	}
}
