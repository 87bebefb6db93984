/*
 * Keeps an editable list of native-language entries and shows each through a NativeLanguageHolder
 * built with this adapter. Layout, flag display, editability and the initial selected position are
 * set at construction, and each mutator changes or copies the list and then notifies observers.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.HelpEntry;

import java.util.ArrayList;
import java.util.List;

public class AdapterNativeLanguages extends BaseAdapter {
	public static int VIEW_TYPE_ITEM = 0;
	public static int VIEW_TYPE_SELECTED = 1;
	
	final int layoutId;
	List<HelpEntry> languages = new ArrayList<HelpEntry>();
	final Context context; 
	final LayoutInflater inflater;
	final boolean showFlags;
	int selectedPosition;
	final boolean editable;

	/**
	 * Uses the settings native-language layout with flags hidden and editing off.
	 */
	public AdapterNativeLanguages(Context context, int selectedPosition) {
		this(context, false, false, R.layout.layout_settings_value_native_language, selectedPosition);
	}

	public AdapterNativeLanguages(Context context, boolean showFlags, boolean editable, int itemLayoutId, int selectedPosition) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.selectedPosition = selectedPosition;
		this.layoutId = itemLayoutId;
		this.showFlags = showFlags;
		this.editable  = editable;
	}

	public HelpEntry getLanguage(int position) {
		return languages.size() > position ? languages.get(position) : null;
	}

	/**
	 * Returns the live list; changing it directly skips notifyDataSetChanged.
	 */
	public List<HelpEntry> getLanguages() {
		return languages;
	}
	
	public void addLanguage(HelpEntry item) {
		languages.add(item);		
		notifyDataSetChanged();
	}
		
	public void setLanguages(List<HelpEntry> languages) {
		// The list is copied, so the caller's later changes are not seen.
		this.languages = new ArrayList<HelpEntry>(languages);
		notifyDataSetChanged();
	}		

	/**
	 * Removes the first equal entry; if none matches the list is unchanged but observers are still
	 * notified.
	 */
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
		NativeLanguageHolder viewHolder; 
		if (view == null) {
			viewHolder = new NativeLanguageHolder(this);
			view = viewHolder.getView();			
			view.setTag(viewHolder);						
		}
		else {
			viewHolder = (NativeLanguageHolder)view.getTag();			
		}
					
		// Binding runs for both new and reused views, so the holder is refreshed from the item
		// every time.
		viewHolder.bindItem(item);
		return view;
	}
}
