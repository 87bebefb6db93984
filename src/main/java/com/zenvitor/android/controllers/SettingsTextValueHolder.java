/*
 * General settings cell with a header, an optional header image, a value area and an optional
 * summary line. The value area holds a text view that getValueText inflates on demand, or a custom
 * view given to setCustomView. Each of these replaces whatever the panel held before. Header,
 * image and summary holders are created lazily and cached, and most setters first go through
 * getValueText, so calling one is enough to create the text view. setHeaderWeight splits the row
 * width between header and value by layout weight.
 */
package com.zenvitor.android.controllers;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;

public class SettingsTextValueHolder extends BaseCellHolder {
	private LinearLayout valuePanel;
	private LinearLayout valueRootPanel;
	private LinearLayout headerPanel;
	/**
	 * Chooses which value layout getValueText inflates: the link-styled one or the plain one.
	 */
	private final boolean linkLayout;
	private TextView valueText;
	private ImageHeaderHolder imageHolder;
	private TextHeaderHolder headerHolder;
	private SummaryHolder summaryHolder;
	
	public SettingsTextValueHolder(View view){
		// Without the flag the plain value layout is used.
		this(view, false);
	}
	
	public SettingsTextValueHolder(View view, boolean linkLayout){
		super(view);
		this.linkLayout = linkLayout;
		findViews();
	}
	
	private void findViews(){
		valuePanel = (LinearLayout)rootView.findViewById(R.id.pnlValue);
		valueRootPanel = (LinearLayout)rootView.findViewById(R.id.pnlValueRoot);
		headerPanel = (LinearLayout)rootView.findViewById(R.id.pnlHeader);
	}
	
	/**
	 * The header gets fHeaderWeight and the value gets the rest; e.g. 0.3 gives the header 0.3 and
	 * the value 0.7. Both widths are 0 so that the weights alone decide the split.
	 */
	public void setHeaderWeight(float fHeaderWeight){
		if (fHeaderWeight > 1)
			throw new IllegalArgumentException("Min value = 0 Max value = 1");
		LayoutParams oldHeaderParams = (LayoutParams)headerPanel.getLayoutParams();
		LayoutParams oldValueParams = (LayoutParams)valueRootPanel.getLayoutParams();
		LayoutParams newHeaderParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, fHeaderWeight);
		// New params replace the old ones, so gravity and margins are copied over by hand to keep
		// them.
		newHeaderParams.gravity = oldHeaderParams.gravity;
		newHeaderParams.setMargins(oldHeaderParams.leftMargin, oldHeaderParams.topMargin, oldHeaderParams.rightMargin, oldHeaderParams.bottomMargin);
		headerPanel.setLayoutParams(newHeaderParams);
		
		// The value side is rebuilt the same way with the remaining weight.
		LayoutParams newValueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1 - fHeaderWeight);
		newValueParams.gravity = oldValueParams.gravity;
		newValueParams.setMargins(oldValueParams.leftMargin, oldValueParams.topMargin, oldValueParams.rightMargin, oldValueParams.bottomMargin);
		valueRootPanel.setLayoutParams(newValueParams);
	}
	
	public void setValueGravity(int nGravity){
		getValueText().setGravity(nGravity);
	}
	
	public void setValueTypeface(Typeface typeface){
		getValueText().setTypeface(typeface);
	}

	public void setHeaderImage(Drawable drawable){
		getImageHolder().setImage(drawable);
	}
	
	public void setCustomView(View view){
		// Clearing the reference means a later getValueText call will remove this custom view and
		// put a text view back.
		valueText  = null;
		valuePanel.removeAllViews();
		LayoutParams oValueParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		valuePanel.addView(view, oValueParams);
	}
	
	/**
	 * Drops the value (text or custom view), so a reused form starts blank; the next
	 * getValueText inflates a fresh text view.
	 */
	public void reset(){
		valueText = null;
		valuePanel.removeAllViews();
	}

	public void setClickEnabled(boolean enabled){
		// Sets whether the whole cell can be clicked.
		rootView.setClickable(enabled);
	}

	public int getViewId(){
		return rootView.getId();
	}

	public void setHeaderText(CharSequence text){
		getHeaderHolder().setText(text);		
	}
	
	public void setSummaryText(String text){
		getSummaryHolder().setText(text);		
	}
	
	public void setSummaryVisible(boolean bVisible){
		getSummaryHolder().setVisible(bVisible);		
	}
	
	public void setValueText(CharSequence text){
		getValueText().setText(text);
	}
	
	public void setHeaderVisible(boolean bVisible){
		// GONE removes the header from the layout, so the value area can take its space.
		View view = getRootView().findViewById(R.id.pnlHeader);
		view.setVisibility(bVisible ? View.VISIBLE : View.GONE);
	}
	
	public void setSummaryGravity(int nGravity){
		getSummaryHolder().setGravity(nGravity);
	}
	
	public void setValueMaxLines(int nMaxLines){
		getValueText().setMaxLines(nMaxLines);
	}
	
	public void setValueTextGravity(int nGravity){
		getValueText().setGravity(nGravity);
	}
	
	public void setContentWrapHeight(boolean bWrap){
		View view = getRootView().findViewById(R.id.pnlContent);
		// Either the content wraps its children or it is fixed at the 52 dimension height.
		view.getLayoutParams().height = bWrap ? ViewGroup.LayoutParams.WRAP_CONTENT 
			: AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.settings_min_height_52);
	}
	
	public SummaryHolder getSummaryHolder(){
		if (summaryHolder == null)
			summaryHolder = new SummaryHolder(rootView, R.id.viewStubSummaryValue);
		return summaryHolder;
	}
	
	public ImageHeaderHolder getImageHolder(){
		if (imageHolder == null)
			imageHolder = new ImageHeaderHolder(rootView);
		return imageHolder;
	}
	
	public TextHeaderHolder getHeaderHolder(){
		if (headerHolder == null)
			headerHolder = new TextHeaderHolder(rootView);
		return headerHolder;
	}
	
	/**
	 * Inflated on first use, or again after setCustomView or reset. It clears the panel first, so
	 * only one value view is shown.
	 */
	public TextView getValueText(){
		if (valueText == null){
			LayoutInflater inflator = LayoutInflater.from(rootView.getContext());
			valueText = (TextView)inflator.inflate(linkLayout ? R.layout.control_settings_txtlinkvalue : R.layout.control_settings_txtvalue, null);
			valuePanel.removeAllViews();
			ViewGroup.LayoutParams oValueParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			valuePanel.addView(valueText, oValueParams);
		}
		return valueText;
	}

	/**
	 * Lets the value text use any number of lines and the content grow past the 52 height, which
	 * becomes its minimum. requestLayout applies the new height.
	 */
	public void setMultiLineValue(){
		getValueText().setMaxLines(Integer.MAX_VALUE);
		View view = getRootView().findViewById(R.id.pnlContent);
		view.setMinimumHeight(view.getContext().getResources().getDimensionPixelSize(R.dimen.settings_min_height_52));
		view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		view.requestLayout();
	}
}
