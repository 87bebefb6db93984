/*
 * Click handler for difficulty buttons. It selects the Difficulty that registerButton stored in
 * the clicked view's tag.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.model.Difficulty;

class SelectorClickListener implements View.OnClickListener{
	final DifficultySelector selector;
		
	SelectorClickListener(DifficultySelector selector){
		this.selector = selector;
	}
	
	@Override
	public void onClick(View view) {
		selector.select((Difficulty)view.getTag());
	}
}
