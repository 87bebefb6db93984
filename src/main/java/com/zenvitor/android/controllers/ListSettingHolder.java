/*
 * Settings cell that lists an adapter's items as child views of a plain LinearLayout instead of a
 * ListView. setAdapter registers an AdapterObserver, so each notifyDataSetChanged rebuilds every
 * row from scratch. The header and an optional edit button are created only when first asked for.
 * The edit button comes from a ViewStub.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenvitor.android.R;

public class ListSettingHolder extends BaseCellHolder{
	private LinearLayout valuesPanel;
	private TextHeaderHolder headerHolder;
	private ButtonCellHolder editHolder;
	private ViewStub editStub;
	private BaseAdapter adapter;
	private boolean itemClickable;
	private View.OnClickListener itemClickListener;
	
	public ListSettingHolder(View view){
		super(view);
		findViews();
	}
	
	private void findViews(){
		valuesPanel = (LinearLayout)rootView.findViewById(R.id.pnlValues);
		editStub = (ViewStub)rootView.findViewById(R.id.stubViewEdit);
	}
	
	/**
	 * A null convertView makes the adapter create every row anew. The listener is attached only
	 * when item clicks are enabled, and an adapter must already be set.
	 */
	final void rebuildItems(){
		valuesPanel.removeAllViews();
		for(int i = 0; i < adapter.getCount(); ++i){
			View view = adapter.getView(i, null, null);
			if (itemClickable)
				view.setOnClickListener(itemClickListener);
			valuesPanel.addView(view);
		}
	}
	
	public void setAdapter(BaseAdapter adapter){
		this.adapter = adapter;
		// A new observer is registered on every call, so the rows then follow this adapter's
		// change notifications.
		this.adapter.registerDataSetObserver(new AdapterObserver(this));
		rebuildItems();
	}
	
	
	public void setHeaderText(String text){
		getHeaderHolder().setText(text);		
	}
	
	public void setItemClick(boolean clickable, View.OnClickListener clickListener){
		itemClickable = clickable;
		itemClickListener = clickListener;
		// The notification goes through AdapterObserver to rebuildItems, which applies the new
		// click setting to all rows.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	public void setEditClickListener(View.OnClickListener listener){
		getEditHolder().setClickListener(listener);
	}
	
	public void setEditText(String text){
		getEditHolder().setText(text);
	}
	
	public TextHeaderHolder getHeaderHolder(){
		if (headerHolder == null)
			headerHolder = new TextHeaderHolder(rootView);
		return headerHolder;
	}
	
	public ButtonCellHolder getEditHolder(){
		if (editHolder == null)
			editHolder = new ButtonCellHolder(editStub.inflate());
		return editHolder;
	}
}
