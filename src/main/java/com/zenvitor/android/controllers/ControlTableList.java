/*
 * Lays out NamedValue entries over up to two horizontal rows of tappable items, alternating
 * entries between the rows. It can prepend search and favorite placeholder items. Row indents are
 * adjusted so that narrower rows spread out toward the widest row's width. setEntries builds the
 * rows and may select the first DEFAULT entry. Clicks either select or toggle a regular entry,
 * reported through onResult, or fire onClear or onUpdate for the placeholders. While attached, the
 * control copies its parent's width into its minimum width.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlTableList extends LinearLayout implements View.OnAttachStateChangeListener, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

	public ControlTableList(Context context) {
		this(context, null);
	}

	public ControlTableList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// The value 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, so dividers appear only between the
		// rows.
		setShowDividers(2);
		setDividerDrawable(getResources().getDrawable(R.drawable.divider7));
		addOnAttachStateChangeListener(this);
	}
	
	private final int firstColumn = 1;
	private final int secondColumn = 2;

	private View parentView;
	private List<NamedValue> entries;
	private NamedValue selectedEntry;
	private boolean selectDefault;
	private View defaultView;
	/**
	 * Keys are 0 and 1 (entry index modulo 2), and each list becomes one horizontal row. Entries
	 * 0, 2, 4 go to row 0, and entries 1, 3 go to row 1.
	 */
	private Map<Integer, List<View>> itemsByColumn;
	private TableItemStyler highlighter = new TableItemStyler(this);
	private ChatItemListener listener;

	/**
	 * SYSTEM_SEARCH and SYSTEM_FAVORITE entries get their own layouts without text. Every other
	 * type becomes a text item.
	 */
	private View createItemView(NamedValue pEntry){
		return (pEntry.getSearchType() == SearchType.SYSTEM_SEARCH) ? createSearchItem(pEntry) : 
			(pEntry.getSearchType() == SearchType.SYSTEM_FAVORITE) ? createFavoriteItem(pEntry) :
				createTableItem(pEntry);
	}
	
	private View createTableItem(NamedValue pEntry){
		TextView view = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.control_tablelistitem, null);
		view.setText(pEntry.getName());
		view.setOnClickListener(this);
		view.setTag(pEntry);
		return view;
	}
	
	private View createSearchItem(NamedValue pEntry){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.control_tablelistitemsearch, null);
		view.setOnClickListener(this);
		view.setTag(pEntry);
		return view;
	}
	
	private View createFavoriteItem(NamedValue pEntry){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.control_tablelistitemfavorite, null);
		view.setOnClickListener(this);
		view.setTag(pEntry);
		return view;
	}

	/**
	 * Applies pState to every item in both rows except pException; every caller passes false.
	 */
	private void deselectOthers(boolean pState, View pException){
		for(List<View> col : itemsByColumn.values())
		{
			for(View item : col)
			{
				if (pException == null || !pException.equals(item))
					highlighter.applyItemState(item, pState);
			}
		}
	}
	
	private void rebuildColumns(){
		removeAllViews();
		
		defaultView = null;
		itemsByColumn = new HashMap<Integer, List<View>>();
		// Sum of measured item widths per row, used to even out row widths.
		int[] widths = new int[2];
		for(int i = 0; i < entries.size(); ++i)
		{
			NamedValue entry = entries.get(i);
			final int column = i % 2;
			if (!itemsByColumn.containsKey(column))
				itemsByColumn.put(column, new ArrayList<View>());
			View view = createItemView(entry);
			view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (defaultView == null && entry.getSearchType() == SearchType.DEFAULT)
				defaultView = view;
			itemsByColumn.get(column).add(view);
			widths[column] += view.getMeasuredWidth();
		}
		
		final int[] indents = new int[itemsByColumn.size()];
		int MaxWidth = 0;
		// Compares only the rows that exist; with a single entry only row 0 exists.
		for(int i = 0; i < itemsByColumn.size(); ++i)
			MaxWidth = Math.max(MaxWidth, widths[i]);
		
		// Narrower rows spread their spare width over their items
		final int indent = (int)getResources().getDimension(R.dimen.indent_10);
		for(int i = 0; i < itemsByColumn.size(); ++i)
		{
			// Example: with widths [300, 200], row 1 holding 2 items and a base indent of 10, the
			// indents are [10, 10 + 100/2 = 60].
			if (widths[i] == MaxWidth)
				indents[i] = indent;
			else
				indents[i] = indent + (MaxWidth - widths[i]) /itemsByColumn.get(i).size();
		}
		
		for(int i = 0; i < itemsByColumn.size(); ++i)
		{
			final int mainHeight = (int) getContext().getResources().getDimension(R.dimen.chat_tablecontrollineheight);	
			// Only DEFAULT items use this half value on each side, so the 60 above becomes 30 per
			// side. Placeholder items keep the base indent.
			final int indentColumn = indents[i] / 2;
			List<View> items = itemsByColumn.get(i);
			
			LinearLayout container = new LinearLayout(getContext());
			container.setOrientation(LinearLayout.HORIZONTAL);
			container.setGravity(Gravity.CENTER_VERTICAL);
			
			for(int j = 0; j < items.size(); ++j)
			{
				View view = items.get(j);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(mainHeight*.8f));
				if (((NamedValue)view.getTag()).getSearchType() == SearchType.DEFAULT)
					params.setMargins(indentColumn, 0, indentColumn, 0);
				else
					params.setMargins(indent, 0, indent, 0);
				container.addView(view, params);
				if (j+1 != items.size())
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
	}
	
	/**
	 * Unlike the horizontal list, only pDefault decides, and the default is always the first
	 * DEFAULT entry.
	 */
	private void selectDefault(){
		deselectOthers(false, null);
		if (defaultView != null && selectDefault)
		{
			highlighter.applyItemState(defaultView, true);
			selectedEntry = (NamedValue)defaultView.getTag();
			if (listener != null)
				listener.onResult(selectedEntry);
		}
	}
	
	/**
	 * Favorites are inserted at 0 before search is, so with both flags the order is search,
	 * favorite, then the given entries. Search then lands first in row 0 and favorite first in row
	 * 1.
	 */
	public void setEntries(List<NamedValue> pEntries, boolean pAddSearch, boolean pAddFavorites, boolean pDefault){
		entries = new ArrayList<NamedValue>(pEntries);
		selectDefault = pDefault;
		
		if (pAddFavorites)
		{
			NamedValue entry = new NamedValue(null, null);
			entry.setSearchType(SearchType.SYSTEM_FAVORITE);
			entries.add(0, entry); 
		}
		if (pAddSearch)
		{
			NamedValue entry = new NamedValue(null, null);
			entry.setSearchType(SearchType.SYSTEM_SEARCH);
			entries.add(0, entry); 
		}
			
		rebuildColumns();
		selectDefault();
	}
	
	/**
	 * Returns true only if a selection existed; then it clears all highlights and reports null
	 * through onResult.
	 */
	public boolean clearSelection(){
		if (selectedEntry != null)
		{
			selectedEntry = null;
			deselectOthers(false, null);
			listener.onResult(selectedEntry);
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

	/**
	 * Clicking the selected item again clears it and reports null. Otherwise the clicked item
	 * becomes highlighted and selected. DEFAULT entries are reported through onResult, the search
	 * placeholder calls onClear and the favorite placeholder calls onUpdate. Placeholders stay
	 * highlighted as the selection.
	 */
	public void onClick(View v) {
		if (selectedEntry != null && selectedEntry.equals(v.getTag()))
		{
			selectedEntry = null;
			deselectOthers(false, null);
			if (listener != null)
				listener.onResult(selectedEntry);
		}
		else
		{
			deselectOthers(false, v);
			highlighter.applyItemState(v, true);
			selectedEntry = (NamedValue)v.getTag();
			if (selectedEntry.getSearchType() == SearchType.DEFAULT)
			{
				if (listener != null)
					listener.onResult(selectedEntry);
			}
			else
			{
				if (listener != null)
				{
					if (selectedEntry.getSearchType() == SearchType.SYSTEM_SEARCH)
						listener.onClear();
					else if (selectedEntry.getSearchType() == SearchType.SYSTEM_FAVORITE)
						listener.onUpdate();
				}
			}
		}
	}

	/**
	 * Copies the parent's first non-zero width into the minimum width, then unregisters.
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
		// Only drops the reference; a later layout callback then sees null and does nothing.
		parentView = null;
	}
	
	public void setListener(ChatItemListener pListener){
		listener = pListener;
	}
}
