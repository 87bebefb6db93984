/*
 * A tappable selection control that shows either a centered loading animation or the drop-down
 * view of the chosen item. The animation shows while the adapter is null or empty. A click opens a
 * popup list over the same adapter, with an optional bottom view and a cancel button. Picking a
 * row calls setSelection, which redraws the control, notifies the item listener and closes the
 * popup. setAdapter resets the selection to -1, closes an open popup and registers a data
 * observer, so the selection stays -1 until setSelection accepts a position.
 */
package com.zenvitor.android.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

public class ControlSpinner extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener  {
	private ControlSpriteAnimator progress;
	private View bottomView;
	private String header;
	private ItemEventListener itemSelectListener;
	/**
	 * Popup from the last click, kept so that a row click or a new adapter can dismiss it.
	 */
	PopupDialog dialog;
	BaseAdapter adapter;
	/**
	 * Set when a popup opens, and checked in onClick so that repeated clicks do not stack popups.
	 * setAdapter clears it when it closes a showing popup.
	 */
	boolean dialogShowing;
	/**
	 * Position shown in the control; -1 after setAdapter until setSelection accepts a position.
	 */
	int selection;

	public ControlSpinner(Context context) {
		super(context);
	}
	
	public ControlSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ControlSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void showProgress() {
		// Clears the selected item view so that only the animation is shown.
		removeAllViews();
        addView(getProgress());
        getProgress().start();
	}
	
	final void showProgressIfEmpty() {
		// Covers both a missing adapter and one that has no rows yet.
		if (adapter == null || adapter.getCount() == 0)
			showProgress();
	}
	
	private ControlSpriteAnimator getProgress() {
		if (progress == null) {
			progress = new ControlSpriteAnimator(getContext());
			progress.setProgressStyle(progress.createStyle(SpriteState.HP_LOADING_CIRCLE));
			// The size comes from the height at the first call, and onMeasure sets it again from
			// the height the spinner is measured with. A height of 50 px gives a 40x40 animation.
			int progressSizeW = (int) (getHeight() * 0.8f);
			LayoutParams params = new LayoutParams(progressSizeW, progressSizeW);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			progress.setLayoutParams(params);
		}
		return progress;
	}
	
	public String getHeader() {
		return header;
	}

	public Object getSelectedItem() {
		// Passes the stored position straight to the adapter, with no range check of its own.
		return adapter.getItem(selection);
	}
	
	public int getSelection() {
		return selection;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter != null && adapter.getCount() != 0 && !dialogShowing) {
			// The popup needs the current activity; when there is none the click does nothing and
			// dialogShowing stays false.
			Activity activity = AppUtils.getProgramController().getCurrentActivity();
			if (activity != null) {
				dialogShowing = true;
				LinearLayout groupView = new LinearLayout(getContext());
				groupView.setOrientation(LinearLayout.VERTICAL);
				
				ListView listView = new ListView(getContext());
				listView.setDivider(AppUtils.getContext().getResources().getDrawable(R.drawable.divider3));
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
				listView.setItemChecked(selection, true);
				LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// A weight of 1 lets the list take the height left over above the bottom view.
				listViewParams.weight = 1;
				listView.setLayoutParams(listViewParams);
				groupView.addView(listView);
				
				if (bottomView != null) {
					// A view can have only one parent, so the bottom view is detached from an
					// earlier popup's layout before it is added again.
					ViewParent bottomViewParent = bottomView.getParent();
					if (bottomViewParent != null) {
						((ViewGroup)bottomViewParent).removeView(bottomView);
					}
					LinearLayout.LayoutParams bottomViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					groupView.addView(bottomView, bottomViewParams);
				}
				
				DialogBuilder builder = new DialogBuilder(getContext());
				builder.setContentView(groupView);
				// Null listener: the cancel button just closes the popup.
				builder.setButton(1, getContext().getString(R.string.cancel), null);
				if (!StringUtils.isEmpty(header))
					builder.setTitle(header);
				
				dialog = DialogFactory.show(activity, builder);
				dialog.setDismissListener(new SpinnerDismissListener(this));
			}
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The click listener is attached only here, after XML inflation, so a spinner built in
		// code does not react to clicks.
		setOnClickListener(this);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before the first layout getHeight is 0, so the animation takes its size from here.
		if (progress != null)
			progress.getLayoutParams().width = progress.getLayoutParams().height = (int) (MeasureSpec.getSize(heightMeasureSpec) * 0.8f);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		setSelection(pos);
		if (dialog != null)
			dialog.dismiss();
	}
	
	public void setAdapter(BaseAdapter adapter) {
		this.selection = -1;
		this.adapter = adapter;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
			dialogShowing = false;
		}
		if (this.adapter != null)
			this.adapter.registerDataSetObserver(new SpinnerDataObserver(this));
		showProgressIfEmpty();
	}
	
	public void setBottomView(View bottomView) {
		this.bottomView = bottomView;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setOnItemSelectListener(ItemEventListener listener) {
		this.itemSelectListener = listener;
	}

	public void setSelection(int position) {
		// Positions at or beyond getCount are ignored, leaving the selection, view and listener
		// untouched.
		if (adapter != null && adapter.getCount() > position) {
			this.selection = position;
			removeAllViews();
			// No convertView or parent is passed, so the adapter builds a fresh view for each
			// selection.
			View item = adapter.getDropDownView(this.selection, null, null);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
			if (itemSelectListener != null) {
				// Fired on every accepted position, whether it came from the popup or from a
				// direct call.
				itemSelectListener.onItemSelected(this.selection, adapter.getItem(this.selection));
			}
		}
	}
}
