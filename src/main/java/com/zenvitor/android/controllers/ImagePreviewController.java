/*
 * Drives a full-screen image viewer over a list of ImageSource items, starting at the chosen item.
 * getView inflates the layout once, binds the header, content area, buttons and progress animator,
 * and then hands paging to an ImagePreviewPageHelper. That helper reads and writes currentIndex,
 * items, the views and the listener fields held here. onClick turns taps on the close button into
 * listener.onCloseRequested and taps on the share button into sharing the helper's current image.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;
import com.zenvitor.android.ui.custom.SpriteState;

import java.util.List;

public class ImagePreviewController implements View.OnClickListener {

	private View rootView;
	ImagePreviewListener listener;	
	LayoutInflater inflater;
	Context context;
	ControlSpriteAnimator progressView;
	List<ImageSource> items;
	TextView headerView;
	RelativeLayout contentLayout;
	View closeButton;
	View shareButton;
	ImagePreviewPageHelper pagerHelper;
	/**
	 * Found by reference equality in the constructor, and -1 when the selected item is not in the
	 * list. For example, with 5 items and no match, setupPager's showPage(0) keeps -1, which wraps
	 * to index 4, the last image.
	 */
	int currentIndex;
	/**
	 * When false, each page shows the source's drawable at once. When true, the page starts empty.
	 * Either way loadImage is still called.
	 */
	boolean loadImages;
	private boolean shareEnabled = false;

	public ImagePreviewController(Context context, List<ImageSource> items, ImageSource selectedItem) {
		// Defaults to showing drawables directly and keeping the share button visible.
		this(context, items, selectedItem, false, true);
	}
	
	public ImagePreviewController(Context context, List<ImageSource> items, ImageSource selectedItem, boolean loadImages, boolean shareEnabled) {
		this.currentIndex = -1;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.loadImages = loadImages;
		this.shareEnabled = shareEnabled;
		for (int i = 0; i < this.items.size(); i++){
			if (this.items.get(i) == selectedItem) {
				this.currentIndex = i;
				break;
			}
		}
	}

	private void bindViews() {
		this.headerView = (TextView)this.rootView.findViewById(R.id.txtHeader);
		this.contentLayout = (RelativeLayout)this.rootView.findViewById(R.id.pnlContent);
		this.closeButton = this.rootView.findViewById(R.id.btnClose);
		this.shareButton = this.rootView.findViewById(R.id.btnShare);
		
		contentLayout.setBackgroundResource(R.drawable.back_dark);
		
		this.progressView = (ControlSpriteAnimator)this.rootView.findViewById(R.id.progress);
		progressView.setProgressStyle(progressView.createStyle(SpriteState.HP_ATOM_COLORED));
		progressView.setTag(true);
		// Tagging the progress view with true and starting it marks it as active before the first
		// page is built.
		progressView.start();
	}
	
	private void setupPager() {
		pagerHelper = new ImagePreviewPageHelper(this);
		this.closeButton.setOnClickListener(this);
		shareButton.setAlpha(0.37f);
		// A delta of 0 shows the page at currentIndex as the first page, with no transition
		// animation.
		pagerHelper.showPage(0);
		if (!shareEnabled)
			shareButton.setVisibility(View.GONE);
	}

	/**
	 * Called by users of this controller, but currently does nothing.
	 */
	public void onShown() {
		
	}
	
	private void shareCurrent() {
		ImageSource src = this.pagerHelper.getCurrentImage();
		// Shares the image at currentIndex through the activity returned by the program
		// controller. It does nothing when the index is out of range.
		if (src != null)
			ImageUtils.shareImage(src.getFile(), AppUtils.getProgramController().getCurrentActivity());
	}
		
	public View getView() {
		// bindViews must run before setupPager, because the page helper writes into headerView and
		// contentLayout.
		if (this.rootView == null) {
			this.rootView = inflater.inflate(R.layout.control_imagepreview, null);
			bindViews();
			setupPager();
		}
		
		return this.rootView;
	}
	
	/**
	 * attaches object, that listens to {@link ImagePreviewController} events.
	 * @param listener callback object
	 * @return itself, to continue building
	 */
	public ImagePreviewController setListener(ImagePreviewListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void onClick(View view) {
		// Dispatch is by view id, so the two buttons need distinct ids.
		if (this.closeButton.getId() == view.getId()) {
			if (this.listener != null)
				this.listener.onCloseRequested();
		} else if (this.shareButton.getId() == view.getId()) {
			shareCurrent();
		}
	}
}
