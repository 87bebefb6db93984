/*
 * Settings cell that shows a value text, an icon and a gender-colored age badge. The constructor
 * inflates the value layout into the cell's value panel and keeps references to its parts, so the
 * setters only update those views. The header holder is created on first use.
 */
package com.zenvitor.android.controllers;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.model.Gender;

public class GenderSettingHolder extends BaseCellHolder {
	private LinearLayout valuePanel;
	private TextHeaderHolder headerHolder;
	private ImageView genderIcon;
	private TextView ageText;
	private TextView valueText;
	private ImageView iconImage;
	private View agePanel;
		
	/**
	 * findViews needs rootView, so it runs after the base constructor.
	 */
	public GenderSettingHolder(View view){
		super(view);
		findViews();
	}
	
	private void findViews(){
		valuePanel = (LinearLayout)rootView.findViewById(R.id.pnlValue);
		
		// The layout is inflated without a parent and added below, with layout params that fill
		// the panel.
		LayoutInflater oInflator = LayoutInflater.from(valuePanel.getContext());
		View oRoot = oInflator.inflate(R.layout.layout_settings_value_gender, null);
		valueText = (TextView)oRoot.findViewById(R.id.txtValue);
		valueText.setSingleLine(true);
		// Long values stay on one line and end with an ellipsis.
		valueText.setEllipsize(TextUtils.TruncateAt.END);
		
		iconImage = (ImageView)oRoot.findViewById(R.id.img);
		
		agePanel = oRoot.findViewById(R.id.pnlAgeRoot);
		genderIcon = (ImageView)agePanel.findViewById(R.id.imgGender);
		ageText = (TextView)agePanel.findViewById(R.id.txtAge);
		
		LinearLayout.LayoutParams oValueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		valuePanel.addView(oRoot, oValueParams);
	}
	
	public void setIcon(int nRes){
		iconImage.setImageBitmap(ImageUtils.loadResourceBitmap(nRes));
	}
	
	public void setGender(Gender oGender){
		// Any value other than FEMALE, null included, gets the male icon and the blue background.
		int nGenderRes = oGender == Gender.FEMALE ? R.drawable.ic_settings_age_female : R.drawable.ic_settings_age_male;
		int nColorRes = oGender == Gender.FEMALE ? R.color.lrp_pink2 : R.color.lrp_blue3;
		
		agePanel.setBackgroundColor(agePanel.getResources().getColor(nColorRes));
		genderIcon.setImageBitmap(ImageUtils.loadResourceBitmap(nGenderRes));
	}
	
	public void setHeaderText(String text){
		getHeaderHolder().setText(text);		
	}
	
	public void setAgeVisible(boolean bVisible){
		// INVISIBLE rather than GONE, so the badge keeps its space and the value text does not
		// shift.
		agePanel.setVisibility(bVisible ? View.VISIBLE : View.INVISIBLE);
	}
	
	public void setValueText(String text){
		valueText.setText(text);
	}
	
	public void setAgeText(String text){
		ageText.setText(text);
	}
	
	/**
	 * Created lazily and reused, so every header call goes to the same TextHeaderHolder.
	 */
	public TextHeaderHolder getHeaderHolder(){
		if (headerHolder == null)
			headerHolder = new TextHeaderHolder(rootView);
		return headerHolder;
	}

}
