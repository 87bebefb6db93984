package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.BitmapResultListener;
import com.zenvitor.android.chat.ItemBase;
import com.zenvitor.android.chat.ItemState;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.ui.custom.ActionListener;
import com.zenvitor.android.ui.custom.ChatCellDecor;
import com.zenvitor.android.ui.custom.ViewHudPanel;

/**
 * Adds ChatCellDecor handling. The decor exists only after a subclass calls setupDecor while
 * finding its views.
 */
public abstract class DecoratedChatCellController<T extends ItemBase<V>, V extends BitmapResultListener> extends ChatCellController<T> implements ActionListener {
	
	private ChatCellDecor decor;
	
	public DecoratedChatCellController(Context context, ChatCellType cellType, ViewHudPanel hudPanel, ItemChangeListener itemListener, PopupController cellHud) {
		super(context, cellType, hudPanel, itemListener, cellHud);
	}
	
	protected void setEmotion(int value) {
		// Before setupDecor, setEmotion, setAssetState and performClick do nothing.
		if (decor != null)
			decor.setEmotionType(value);
	}
	
	protected void setupDecor(View contentView, boolean bIncoming) {
		decor = (ChatCellDecor)contentView.findViewById(R.id.chatCellDecor);
		decor.setViewHud(hudPanel);
		decor.setIncoming(bIncoming);
		decor.setListener(this);
		decor.setKeyboardHolder(getActions());
		// A tap anywhere on the cell view goes to performClick, refreshing the decor.
		getView().setOnClickListener(new ChatCellClickListener(this)); 
	}	
	
	protected void setAssetState(ItemState state) {
		if (decor != null)
			decor.setAssetState(state);
	}
	
	@Override
	protected void bindModel(T model) {
		// Not null-guarded: setupDecor must have run before any bind.
		decor.setModel(model);
	}
	
	public void performClick() {
		if (decor != null)
			decor.refresh();
	}
}
