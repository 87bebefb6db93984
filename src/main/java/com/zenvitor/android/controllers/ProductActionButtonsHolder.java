/*
 * Wraps four product buttons (chat, add, toggle-chat, play) found in a root view and forwards
 * their clicks to one ProductActionListener. The constructor looks the buttons up once.
 * setListener then attaches or detaches this holder as the click handler of all four together.
 * onClick picks the callback by comparing view ids. The toggle button's look, and whether the
 * toggle and play buttons are visible, can be set from outside.
 */
package com.zenvitor.android.controllers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.zenvitor.android.R;

public class ProductActionButtonsHolder extends BaseCellHolder implements View.OnClickListener {

	private View chatButton;
	private ImageView toggleChatButton;
	private View addButton;
	private View playButton;
	private ProductActionListener listener;
	
	public ProductActionButtonsHolder(View rootView) {
		super(rootView);
		initViews();
	}
	
	private void initViews(){
		// Each id must exist in rootView's layout; findViewById returns null otherwise, and later
		// calls on that field would throw.
		chatButton = rootView.findViewById(R.id.btnChat);
		addButton = rootView.findViewById(R.id.btnAdd);
		playButton = rootView.findViewById(R.id.btnPlay);
		toggleChatButton = (ImageView) rootView.findViewById(R.id.btnToggleChat);
	}
	
	public void setToggleBackgroundResource(int resid){
		toggleChatButton.setBackgroundResource(resid);
	}
	
	public void setToggleBitmap(Bitmap bitmap){
		toggleChatButton.setImageBitmap(bitmap);		
	}
	
	public void setToggleDrawable(Drawable drawable){
		// Replaces the background, while setToggleBitmap sets the image shown on top of it.
		toggleChatButton.setBackground(drawable);
	}
	
	public void setListener(ProductActionListener listener) {
		this.listener = listener;
		// With a null listener all four handlers are removed, so clicks do nothing.
		if(this.listener != null){
			chatButton.setOnClickListener(this);
			addButton.setOnClickListener(this);
			toggleChatButton.setOnClickListener(this);
			playButton.setOnClickListener(this);
		}else{
			chatButton.setOnClickListener(null);
			addButton.setOnClickListener(null);
			toggleChatButton.setOnClickListener(null);
			playButton.setOnClickListener(null);
		}
	}

	public void setToggleVisible(boolean visible){
		// GONE, not INVISIBLE, so a hidden button gives up its space in the layout.
		toggleChatButton.setVisibility(visible ? View.VISIBLE : View.GONE);		
	}
	
	public void setPlayVisible(boolean visible){
		playButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		// Buttons are matched by id, so if two shared an id the earlier branch would always win.
		if(v.getId() == chatButton.getId()){
			if(listener != null)
				listener.onChatClick();
		} else if(v.getId() == addButton.getId()){
			if(listener != null)
				listener.onAddClick();
		} else if(v.getId() == toggleChatButton.getId()){
			if(listener != null)
				listener.onToggleChatClick();
		} else if(v.getId() == playButton.getId()){
			if(listener != null)
				listener.onPlayClick();
		}		
	}
	

}
