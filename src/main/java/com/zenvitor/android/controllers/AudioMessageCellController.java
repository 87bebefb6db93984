/*
 * Builds the chat cell for an audio message. The constructor looks up the avatar, action bar, text
 * and panel views in the content view inherited from ChatCellController, then applies left or
 * right styling from the cell type. TEXT_AUDIO_RIGHT selects right gravity, right-side drawables
 * and the i6_indent padding; every other type gets the left-side variants and i8_indent. Binding a
 * model only reapplies the action bar background. The content panel also gets an
 * AudioCellLayoutListener that holds this controller.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.AudioMessageController;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.media.MediaManager;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.ui.custom.ViewHudPanel;

public class AudioMessageCellController extends ChatCellController<AudioMessageController> implements View.OnClickListener, ItemChangeListener {

	private RelativeLayout avatarBack;
	private RelativeLayout actionBar;
	private ImageView avatarView;
	private TextView textView;
	private TextView infoText;

	/**
	 * contentPanel and textPanel are package-private rather than private, so other classes in this
	 * package can read them.
	 */
	View contentPanel;
	View textPanel;
	
	public AudioMessageCellController(Context context, ChatCellType cellType, ViewHudPanel hudPanel, ItemChangeListener itemListener, PopupController cellHud) {
		super(context, cellType, hudPanel, itemListener, cellHud);
		// findViews must run before applyLayout, because applyLayout dereferences textView,
		// avatarBack and contentPanel, which findViews assigns.
		findViews();
		applyLayout();
	}

	private void applyLayout() {
		//Отображение аудио с левой/правой стороны
		if (cellType == ChatCellType.TEXT_AUDIO_RIGHT) {
			textView.setGravity(Gravity.RIGHT);
			avatarBack.setBackgroundResource(R.drawable.skin_avatar_back_right);
		} else {
			textView.setGravity(Gravity.LEFT);
			avatarBack.setBackgroundResource(R.drawable.skin_avatar_back_left);
		}
		
		contentPanel.addOnLayoutChangeListener(new AudioCellLayoutListener(this));
		
	}
	
	private void findViews() {
		avatarBack = ((RelativeLayout)getContentView().findViewById(R.id.backImgAvatar));
		avatarView = ((ImageView)getContentView().findViewById(R.id.imgAvatar));
		actionBar = ((RelativeLayout)getContentView().findViewById(R.id.actionBar));
		textView = ((TextView)getContentView().findViewById(R.id.txtMessageText));
		infoText = ((TextView)getContentView().findViewById(R.id.txtMessageInfo));
		contentPanel = getContentView().findViewById(R.id.pnlMessageContent);
		textPanel = getContentView().findViewById(R.id.pnlMessageText);
	}

	private void applyActionBar(){
		if (cellType == ChatCellType.TEXT_AUDIO_RIGHT) {
			actionBar.setBackgroundResource(R.drawable.skin_avatar_actionbar_default_right);
		} else {
			actionBar.setBackgroundResource(R.drawable.skin_avatar_actionbar_default_left);
		}
	}
	
	@Override
	protected int getGravity(ChatCellType cellType) {
		return cellType == ChatCellType.TEXT_AUDIO_RIGHT ? Gravity.RIGHT : Gravity.LEFT;
	}

	@Override
	protected Pair<Integer, Integer> getPadding(ChatCellType cellType, int padding) {
		// For TEXT_AUDIO_RIGHT the pair is (i6_indent, padding); for any other type it is
		// (padding, i8_indent). getDimension returns a float, which is truncated to int, so a
		// value of 12.75 px becomes 12.
		return cellType == ChatCellType.TEXT_AUDIO_RIGHT ? new Pair<>((int)getContext().getResources().getDimension(R.dimen.i6_indent), padding) : new Pair<>(padding, (int)getContext().getResources().getDimension(R.dimen.i8_indent));
	}

	@Override
	protected void bindModel(AudioMessageController data) {
		// The action bar background is chosen again from cellType on every bind, and the model
		// argument itself is not read.
		applyActionBar();
	}

	@Override
	public void onChanged(Object source, int id, Object data) {
		if (source.getClass() == MediaManager.class) {}
	}

	@Override
	public void onClick(View v) {
	}
}
