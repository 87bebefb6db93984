/*
 * Settings cell with a text button that switches between a green link action and a red unlink
 * action. The button is inflated into the value panel when the holder is built. setState also
 * changes the header image: a grayscale copy for LINK and the original image for UNLINK. The gray
 * copy is made from the image given to setImage, so setImage must come before setState(LINK).
 */
package com.zenvitor.android.controllers;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;

public class SettingsButtonHolder extends BaseCellHolder {
	private LinearLayout buttonPanel;
	private TextView button;
	private ImageHeaderHolder imageHolder;
	private TextHeaderHolder headerHolder;
	private LinkAction state;
	private BitmapDrawable imageDrawable;
	private BitmapDrawable grayImageDrawable;
	
	public SettingsButtonHolder(View view){
		super(view);
		initButton();
	}
	
	private void initButton(){
		buttonPanel = (LinearLayout)rootView.findViewById(R.id.pnlValue);
		ViewGroup.LayoutParams p = buttonPanel.getLayoutParams();
		// The value panel is stretched to the cell's height so the button can fill it vertically.
		p.height = LayoutParams.MATCH_PARENT;
		buttonPanel.setLayoutParams(p);
		
		// The same indent is used below as the top and bottom margin around the button.
		int nIndent = (int)buttonPanel.getContext().getResources().getDimension(R.dimen.settings_btn_indent_8);

		LayoutInflater inflator = LayoutInflater.from(buttonPanel.getContext());
		button = (TextView)inflator.inflate(R.layout.control_settings_txtbutton, null);
		button.setMinimumWidth((int)buttonPanel.getContext().getResources().getDimension(R.dimen.settings_btn_min_width_90));
		LayoutParams oValueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		oValueParams.setMargins(0, nIndent, 0, nIndent);
		
		buttonPanel.addView(button, oValueParams);
		buttonPanel.setVisibility(View.VISIBLE);
	}
	
	public void setImage(BitmapDrawable drawable){
		imageDrawable = drawable;
		getImageHolder().setImage(imageDrawable);
	}
	
	@Override
	public void setClickListener(View.OnClickListener listener){
		button.setOnClickListener(listener);
	}
	
	/**
	 * LINK shows the gray image as a hint that nothing is linked yet, and UNLINK shows the
	 * original image.
	 */
	public void setState(LinkAction state){
		this.state = state;
		switch(this.state){
		case LINK:{
			getImageHolder().setImage(getGrayImage());
			button.setText(button.getContext().getResources().getText(R.string.link));
			button.setBackgroundResource(R.drawable.skin_btn_green);
			break;
		}
		case UNLINK:{
			getImageHolder().setImage(imageDrawable);
			button.setText(button.getContext().getResources().getText(R.string.unlink));
			button.setBackgroundResource(R.drawable.skin_btn_red);
			break;
		}
		}
	}
	
	public void setHeaderText(String text){
		getHeaderHolder().setText(text);
	}
	
	/**
	 * Built once from the image set at the first call and reused after that; a later setImage does
	 * not refresh this copy.
	 */
	public BitmapDrawable getGrayImage(){
		if (grayImageDrawable == null){
			Resources resources = AppUtils.getContext().getResources();
			grayImageDrawable = new BitmapDrawable(resources, ImageUtils.toGrayscale(imageDrawable.getBitmap()));
		}
		return grayImageDrawable;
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
}
