/*
 * Keeps an editable list of language entries and shows each through a LearningLanguageHolder that
 * is given this adapter. Add, remove and set all notify observers so the list redraws, and the
 * multiSelect flag is fixed at construction.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitor.android.help_classes.HelpEntry;

import java.util.ArrayList;
import java.util.List;

public class AdapterLearningLanguages extends BaseAdapter {
	List<HelpEntry> languages = new ArrayList<HelpEntry>();
	final Context context; 
	final LayoutInflater inflater;
	final boolean multiSelect;
	
	/**
	 * Defaults to single selection.
	 */
	public AdapterLearningLanguages(Context context) {
		this(context, false);
	}	
		
	public AdapterLearningLanguages(Context context, boolean multiSelect) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.multiSelect = multiSelect;
	}

	public HelpEntry getLanguage(int position) {
		return languages.size() > position ? languages.get(position) : null;
	}

	/**
	 * Returns the live internal list, so changes made through it reach the adapter without a
	 * redraw notice.
	 */
	public List<HelpEntry> getLanguages() {
		return languages;
	}
	
	public void addLanguage(HelpEntry item) {
		languages.add(item);		
		notifyDataSetChanged();
	}
		
	public void setLanguages(List<HelpEntry> languages) {
		// Copies the given list, so later changes to the caller's list do not reach the adapter.
		this.languages = new ArrayList<HelpEntry>(languages);
		notifyDataSetChanged();
	}		

	public void removeLanguage(HelpEntry Language) {
		languages.remove(Language);		
		notifyDataSetChanged();
	}	
		
	@Override
	public int getCount() {
		return languages.size();
	}

	@Override
	public Object getItem(int position) {
		return getLanguage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		HelpEntry item = getLanguage(position);
		LearningLanguageHolder viewHolder; 
		if (view == null) {
			viewHolder = new LearningLanguageHolder(this);
			view = viewHolder.getView();			
			// The holder is stored as the tag so the reuse branch can recover it.
			view.setTag(viewHolder);						
		}
		else {
			viewHolder = (LearningLanguageHolder)view.getTag();			
		}		
		
		viewHolder.bindItem(item);
		return view;
	}
}
