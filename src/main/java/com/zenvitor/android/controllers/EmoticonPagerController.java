/*
 * Shows a bottom-anchored popup holding a paged emoticon grid with a row of pagination dots, and
 * forwards selections to an EmoticonPagerListener. getView inflates the layout once, hooks the
 * pager to EmoticonPageChangeListener and EmoticonLayoutListener, and attaches the lazily built
 * adapter. The adapter reports page counts back through EmoticonAdapterListener, which calls
 * rebuildDots. When the adapter has an extra page, the dots panel gets a leading 'recent' dot and
 * the regular dots start at child index 1. show creates the popup only when none exists, and
 * dismiss drops it so the next show builds it again.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.EmoticonPagerAdapter;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.help_classes.smiles.UsageTracker;
import com.zenvitor.android.ui.custom.ControlViewPager;

public class EmoticonPagerController {

	private Context context;
	private View rootView;
	private View pagerView;
	private LinearLayout dotsPanel;
	private View anchorView;
	private PopupWindow popupWindow;
	private PopupController screen;
	private EmoticonPagerAdapter emoticonAdapter;
	ControlViewPager pager;
	EmoticonPagerListener listener;
	/**
	 * Null until the first page-count report. After that it holds whether the extra page was
	 * present at the last report.
	 */
	Boolean recentFlag;

	public EmoticonPagerController(Context context, PopupController screen, View anchorView) {
		this.context = context;
		this.screen = screen;
		this.anchorView = anchorView;
	}
	
	//updates emoticon pagination dots
	void updateDots(int newPage, int start) {
		// With start 1, child 0 is the 'recent' dot. It takes the light image only while page 0 is
		// selected.
		if (start == 1 && dotsPanel.getChildCount() > 0) {
			// update 'recent' dot image
			ImageView recentImage = (ImageView) dotsPanel.getChildAt(0);
			if (newPage == 0) {
				recentImage.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_recent_phrase_light));
			} else {
				recentImage.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_recent_phrase));
			}
		}
		
		// Child index is compared directly with the page number. With the extra page, selecting
		// page 2 lights child 2 and leaves child 0 in its plain 'recent' image.
		for (int position = start; position < dotsPanel.getChildCount(); position++) {
			ImageView imageView = (ImageView) dotsPanel.getChildAt(position);
			if (newPage == position) {
				imageView.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_settings_pagination_active));
			} else {
				imageView.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_settings_pagination));
			}
		}
	}
	
	/**
	 * Recreates every dot from scratch. With drawRecent true and count 3 the panel holds 4
	 * children: one 'recent' dot sized by pagination_recent_item_size, then 3 dots sized by
	 * pagination_item_size.
	 */
	void rebuildDots(int count, boolean drawRecent) {
		dotsPanel.removeAllViews();
		
		int start = 0;
		
		if (drawRecent) {
			//add 'recent' dot image
			ImageView imageView = new ImageView(context);
			imageView.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_recent_phrase));
			
			int dotSize = context.getResources().getDimensionPixelSize(R.dimen.pagination_recent_item_size);
			dotsPanel.addView(imageView, new LinearLayout.LayoutParams(dotSize, dotSize));
			
			start = 1;
		}
		
		for (int i = 0; i < count; i++)
		{
			ImageView imageView = new ImageView(context);
			imageView.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_settings_pagination));
			
			int dotSize = context.getResources().getDimensionPixelSize(R.dimen.pagination_item_size);
			
			dotsPanel.addView(imageView, new LinearLayout.LayoutParams(dotSize, dotSize));
		}
		
		// Needs pager to be set, so this only works after getView has run.
		updateDots(pager.getCurrentItem(), start);
	}
	
	/**
	 * Builds the adapter on first use and reuses it afterwards, so the size listener, the page
	 * listener and show all act on one instance.
	 */
	final EmoticonPagerAdapter getAdapter() {
		if (emoticonAdapter == null)
			emoticonAdapter = createAdapter();
		
		return emoticonAdapter;		
	}
	
	private EmoticonPagerAdapter createAdapter() {
		return new EmoticonPagerAdapter(context, new EmoticonAdapterListener(this));
	}
	
	private void updatePopupHeight() {
		if (pagerView != null) {
			ViewGroup.LayoutParams lp  = pagerView.getLayoutParams();
			if (lp!=null){
				// The height comes from screen.getPriority(), not from the height passed to
				// onHeightChanged.
				lp.height = screen.getPriority();
				pagerView.requestLayout();
			}
		}
	}

	public View getView() {
		if (rootView == null)	{
			rootView = LayoutInflater.from(context).inflate(R.layout.layout_pager_emoticons, null);
			pagerView = rootView.findViewById(R.id.viewContent);
			
			dotsPanel = (LinearLayout) pagerView.findViewById(R.id.pagingDotsPanel);
			pager = (ControlViewPager) pagerView.findViewById(R.id.pagerEmoticons);
			pager.setOnPageChangeListener(new EmoticonPageChangeListener(this));
			pager.setListener(new EmoticonLayoutListener(this));
			// Before layout the pager may report zero size. EmoticonLayoutListener resizes the
			// adapter once the real size is known.
			getAdapter().setSize(pager.getWidth(), pager.getHeight());
			pager.setAdapter(getAdapter());
			updateDots(pager.getCurrentItem(), getAdapter().hasExtra()? 1 : 0);
		}
		return rootView;
	}
	
	public void onHeightChanged(int height) {
		updatePopupHeight();	
	}

	/**
	 * attaches listener to receive {@link EmoticonPagerListener#onEmoticonSelected(String) } event.
	 * @param listener to be attached
	 */
	public void setListener(EmoticonPagerListener listener) {
		this.listener = listener;
	}

	public void show() {
		if (popupWindow == null) {
			// The extra page is enabled only when UsageTracker holds at least 12 usages. This is
			// decided once, when the popup is created.
			getAdapter().setExtraEnabled(UsageTracker.INSTANCE.getUsages().size() >= 12);
			// The last argument makes the popup non-focusable.
			popupWindow = new PopupWindow(getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
		}
		// Runs on every show, including when the popup already exists, so its height follows the
		// current value from screen.
		updatePopupHeight();
	}
	
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// Clearing the reference lets the next show build a new popup and re-check the usage
			// count.
			popupWindow = null;
		}
	}
}
