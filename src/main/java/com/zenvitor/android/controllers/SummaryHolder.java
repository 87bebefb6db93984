/*
 * Shows a summary line that it inflates from a ViewStub in the cell when it is built. It also sets
 * the line's text, gravity and visibility.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

public class SummaryHolder extends BaseCellHolder {
	private TextView summaryText;
	
	public SummaryHolder(View view, int nStubId) {
		super(view);
		ViewStub stubSummaryView = (ViewStub)rootView.findViewById(nStubId);
		// A stub can be inflated only once, so a second holder on the same stub id cannot be built
		// this way.
		summaryText = (TextView)stubSummaryView.inflate();
	}

	public void setGravity(int nGravity){
		summaryText.setGravity(nGravity);
	}
	
	public void setText(String text){
		summaryText.setText(text);
	}
	
	@Override
	public void setVisible(boolean bVisible){
		// GONE takes the summary out of the layout entirely.
		summaryText.setVisibility(bVisible ? View.VISIBLE : View.GONE);
	}
}
