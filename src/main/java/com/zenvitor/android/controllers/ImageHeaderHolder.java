/*
 * Adds a full-size image view to a cell's image header panel and lets callers set its drawable.
 * The panel is made visible as soon as the holder is built.
 */
package com.zenvitor.android.controllers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvitor.android.R;

public class ImageHeaderHolder extends BaseCellHolder{
	private FrameLayout imagePanel;
	private ImageView headerImage;
	
	public ImageHeaderHolder(View view){
		super(view);
		imagePanel = (FrameLayout)rootView.findViewById(R.id.pnlImgHeader);
		initImage();
	}
	
	private void initImage(){
		headerImage = new ImageView(imagePanel.getContext());
		// FIT_CENTER scales the whole image into the panel and keeps its aspect ratio.
		headerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Params that match the parent make the image fill the panel.
		imagePanel.addView(headerImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		imagePanel.setVisibility(View.VISIBLE);
	}
	
	public void setImage(Drawable drawable){
		headerImage.setImageDrawable(drawable);
	}
}
