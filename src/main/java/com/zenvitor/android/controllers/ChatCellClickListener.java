/*
 * A click listener that forwards every click on the view it is attached to to the given decorated
 * cell's performClick.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class ChatCellClickListener implements View.OnClickListener {  
	
	final DecoratedChatCellController cell;
	ChatCellClickListener(DecoratedChatCellController cell) {
		this.cell = cell;	
	}
	
    @Override  
    public void onClick(View v) {  
       cell.performClick();
    }  
}
