/*
 * Shows a picker with a photo button and a gallery button. getView inflates the layout once and
 * wires both buttons to this controller. onClick calls the listener method that matches the tapped
 * button, and taps are dropped while no listener is set.
 */
package com.zenvitor.android.controllers;

import android.view.LayoutInflater;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;

public class ImageSourcePicker implements View.OnClickListener {
	private View rootView;
	private View photoButton;
	private View galleryButton;
	private ImageSourceListener listener;
	
	private void findButtons() {
		// The nested getView returns the root at once, because getView assigns rootView before
		// calling this.
		photoButton = getView().findViewById(R.id.btnPhoto);
		galleryButton = getView().findViewById(R.id.btnGallery);
	}
	
	private void bindClicks() {
		photoButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
	}

	public View getView() {
		if (rootView == null) {
			rootView = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.control_imagesource, null);
			findButtons();
			bindClicks();
		}
		return rootView;
	}
	
	public void setListener(ImageSourceListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == galleryButton.getId()) {
			if (listener != null) {
				listener.onGalleryChosen();
			}
		} else if (v.getId() == photoButton.getId()) {
			if (listener != null) {
				listener.onPhotoChosen();
			}
		}

	}
}
