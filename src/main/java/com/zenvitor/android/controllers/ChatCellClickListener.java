package com.zenvitor.android.controllers;

import android.view.View;

/**
 * Forwards clicks on the cell view to the controller's performClick.
 */
class ChatCellClickListener implements View.OnClickListener {  
	
	final ChatCellController2 cell;
	ChatCellClickListener(ChatCellController2 cell) {
		this.cell = cell;	
	}
	
    @Override  
    public void onClick(View v) {  
       cell.performClick();
    }  
}
