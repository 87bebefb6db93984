/*
 * Holds a cell's header TextView and sets its text, text color and background color. By default it
 * uses the txtHeader view, but another view id can be given.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.widget.TextView;

import com.zenvitor.android.R;

public class TextHeaderHolder extends BaseCellHolder {
	private TextView headerText;
	
	public TextHeaderHolder(View view){
		super(view);
		headerText = (TextView)rootView.findViewById(R.id.txtHeader);
	}

	/**
	 * Uses the view with the given id as the header instead of txtHeader.
	 */
	public TextHeaderHolder(View view, int nHeaderText){
		super(view);
		headerText =  (TextView)rootView.findViewById(nHeaderText);
	}
	
	public void setTextColor(int nRes){
		// The argument is passed as a color value, not resolved from resources.
		headerText.setTextColor(nRes);
	}
	
	public void setText(CharSequence text){
		headerText.setText(text);
	}
	
	@Override
	public void setBackground(int nRes){
		// Again the argument is used directly as a color.
		headerText.setBackgroundColor(nRes);
	}
	
}
