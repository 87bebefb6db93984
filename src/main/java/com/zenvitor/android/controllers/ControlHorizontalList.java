/*
 * Shows a list of NamedValue entries as one horizontal row of tappable text items with dividers
 * between them, and lets at most one be selected at a time. setEntries copies the list, rebuilds
 * the item views and then highlights a default item. Clicks switch or toggle the selection. Each
 * change is reported to the SelectedEntryListener. While attached, the control registers on its
 * parent's layout observer so it can match the parent's width.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.NamedValue;
import com.zenvitor.android.help_classes.SearchType;

import java.util.ArrayList;
import java.util.List;

public class ControlHorizontalList extends LinearLayout implements View.OnAttachStateChangeListener, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

	public ControlHorizontalList(Context context) {
		this(context, null);
	}

	public ControlHorizontalList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// The value 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, so dividers appear only between
		// children.
		setShowDividers(2);
		setDividerDrawable(getResources().getDrawable(R.drawable.divider7));
		addOnAttachStateChangeListener(this);
	}
	
	/**
	 * Parent captured on attach, used only to copy its width into the minimum width.
	 */
	private View parentView;
	private List<NamedValue> entries;
	private NamedValue selectedEntry;
	private boolean selectDefault;
	private View defaultView;
	/**
	 * A negative value means no explicit index, and the first DEFAULT entry is used; the
	 * single-argument setEntries passes -1.
	 */
	private int defaultIndex;
	private List<View> itemViews;
	private SelectedEntryListener listener;
	private SelectionStyler highlighter = new SelectionStyler(this);

	private View createItemView(NamedValue pEntry){
		TextView view = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.control_tablelistitem, null);
		view.setText(pEntry.getName());
		view.setOnClickListener(this);
		view.setTag(pEntry);
		return view;
	}
	
	/**
	 * Applies pState to every item view except pException. Every caller passes false,
	 * un-highlighting all items except the optional one.
	 */
	private void deselectOthers(boolean pState, View pException){
		for(View item : itemViews){
			if (pException == null || !pException.equals(item))
				highlighter.applyStyle(item, pState);
		}
	}
	
	private void rebuildItems(){
		removeAllViews();
		
		defaultView = null;
		itemViews = new ArrayList<View>();
		for(int i = 0; i < entries.size(); ++i)
		{
			NamedValue entry = entries.get(i);
			View view = createItemView(entry);
			view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Picks the first matching item. With defaultIndex 1 and entries [A DEFAULT, B
			// DEFAULT], B is chosen; with -1, A is. If the entry at defaultIndex is not DEFAULT,
			// no default view is set.
			if (defaultView == null && entry.getSearchType() == SearchType.DEFAULT)
				if (defaultIndex >= 0)
				{
					if (i == defaultIndex)
						defaultView = view;
				}
				else
					defaultView = view;
			itemViews.add(view);
		}

		final int indent = (int)getResources().getDimension(R.dimen.indent_10);
		
		int mainHeight = (int) getContext().getResources().getDimension(R.dimen.chat_tablecontrolheight);
		
		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		
		for(int i = 0; i < itemViews.size(); ++i)
		{
			View view = itemViews.get(i);
			// Items take 80% of the row height and dividers 60%, so dividers look shorter than the
			// items they separate.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(mainHeight*.8f));
			params.setMargins(indent, 0, indent, 0);
			container.addView(view, params);
			// Adds a divider after every item except the last; with one entry no divider is added.
			if (i+1 != itemViews.size())
			{
				View divider = new View(getContext());
				divider.setBackgroundResource(R.drawable.divider7);
				LayoutParams dividerParams = new LinearLayout.LayoutParams((int) getContext().getResources().getDimension(R.dimen.chat_input_control_divider), (int)(mainHeight*.6f)); 
				container.addView(divider, dividerParams);
			}
		}
		
		LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mainHeight);
		addView(container, containerParams);
	}
	
	/**
	 * A default is highlighted when one exists and either pDefault is true or an explicit index
	 * was given. The listener is then notified as if the item had been clicked.
	 */
	private void selectDefault(){
		deselectOthers(false, null);
		if (defaultView != null && (selectDefault || (defaultIndex >= 0)))
		{
			highlighter.applyStyle(defaultView, true);
			selectedEntry = (NamedValue)defaultView.getTag();
			if (listener != null)
				listener.onEntrySelected(selectedEntry);
		}
	}
	
	public void setEntries(List<NamedValue> pEntries, boolean pDefault){
		setEntries(pEntries, pDefault, -1);
	}
	
	/**
	 * rebuildItems must run before selectDefault, because selectDefault reads itemViews and
	 * defaultView, which rebuildItems sets.
	 */
	public void setEntries(List<NamedValue> pEntries, boolean pDefault, int pDefaultIndex){
		entries = new ArrayList<NamedValue>(pEntries);
		selectDefault = pDefault;
		defaultIndex = pDefaultIndex;
		rebuildItems();
		selectDefault();
	}
	
	/**
	 * Returns true only if a selection existed; then it un-highlights all items and reports null
	 * to the listener.
	 */
	public boolean clearSelection(){
		if (selectedEntry != null)
		{
			selectedEntry = null;
			deselectOthers(false, null);
			listener.onEntrySelected(selectedEntry);
			return true;
		}
		else
			return false;
	}
	
	public List<NamedValue> getEntries(){
		return entries;
	}

	public NamedValue getSelectedEntry(){
		return selectedEntry;
	}

	public void onClick(View v) {
		// Clicking the already selected entry un-highlights everything and reports null to the
		// listener, if one is set.
		if (selectedEntry != null && selectedEntry.equals(v.getTag()))
		{
			selectedEntry = null;
			deselectOthers(false, null);
			if (listener != null)
				listener.onEntrySelected(selectedEntry);
		}
		else
		{
			// Un-highlights every item but the clicked one, then highlights the clicked item and
			// reports its tag.
			deselectOthers(false, v);
			highlighter.applyStyle(v, true);
			selectedEntry = (NamedValue)v.getTag();
			if (listener != null)
				listener.onEntrySelected(selectedEntry);
		}
	}

	/**
	 * Waits until the parent has a non-zero width, copies it into the minimum width and
	 * unregisters, so this runs once per attach.
	 */
	@Override
	public void onGlobalLayout() {
		if (parentView!= null && parentView.getWidth()> 0)
		{
			setMinimumWidth(parentView.getWidth());
			parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		parentView = (View)v.getParent();
		parentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		// Unregisters from the parent's observer in case the parent never got a non-zero width.
		if (parentView != null)
			parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		parentView = null;
	}
	
	public void setListener(SelectedEntryListener pListener){
		listener = pListener;
	}
}
