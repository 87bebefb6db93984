/*
 * Controller for multi-text chat bubbles. It looks up the avatar, text and panel views, sets the
 * text alignment and translation-button skin for the cell's side, and places the cell left or
 * right with side padding chosen from the cell type. bindModel leaves the views untouched, so
 * setting a model changes nothing on screen.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.AssemblyCell;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.ui.custom.ViewHudPanel;

public class MultiTextCellController extends ChatCellController<AssemblyCell> {
	
	private ImageView avatarView;
	private TextView messageText;
	private TextView messageInfo;
	private View translationButton;
	View contentPanel;
	View textPanel;

	public MultiTextCellController(Context context, ChatCellType cellType, ViewHudPanel hudPanel, ItemChangeListener listener, PopupController actions) {
		super(context, cellType, hudPanel, listener, actions);
		// Views are found before applyAlignment, which reads messageText, translationButton and
		// contentPanel.
		findViews();
		applyAlignment();
	}

	private void applyAlignment() {
		// Only MULTI_TEXT_RIGHT is right-aligned; any other cell type gets left gravity.
		if (cellType == ChatCellType.MULTI_TEXT_RIGHT) {
			messageText.setGravity(Gravity.RIGHT);
			translationButton.setBackgroundResource(R.drawable.skin_msg_btn_pink);
		} else {
			messageText.setGravity(Gravity.LEFT);
			translationButton.setBackgroundResource(R.drawable.skin_msg_btn_pink);
		}
		
		contentPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {			
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
			}
		});
	}
	
	private void findViews() {
		avatarView = (ImageView)getContentView().findViewById(R.id.imgAvatar);
		messageText = (TextView)getContentView().findViewById(R.id.txtMessageText);
		messageInfo = (TextView)getContentView().findViewById(R.id.txtMessageInfo);
		translationButton = getContentView().findViewById(R.id.btnMessageTranslation);
		contentPanel = getContentView().findViewById(R.id.pnlMessageContent);
		textPanel = getContentView().findViewById(R.id.pnlMessageText);
	}

	@Override
	protected int getGravity(ChatCellType cellType) {
		// Matches the text gravity chosen in applyAlignment, so the wrapper and the text lean the
		// same way.
		return cellType == ChatCellType.MULTI_TEXT_RIGHT ? Gravity.RIGHT : Gravity.LEFT;
	}
	
	@Override
	protected Pair<Integer, Integer> getPadding(ChatCellType cellType, int i4Indent) {
		return cellType == ChatCellType.MULTI_TEXT_RIGHT ? 
				new Pair<Integer, Integer>((int)getContext().getResources().getDimension(R.dimen.i6_indent), i4Indent) 
				: 
				new Pair<Integer, Integer>(i4Indent, (int)getContext().getResources().getDimension(R.dimen.i8_indent));
	}
	
	@Override
	protected void bindModel(AssemblyCell item) {
	}

}
