/*
 * Lists language items for a spinner or list, with one layout for the closed view and another for
 * the drop-down. findPosition records the selected code and whether it matched, and getView later
 * reads those fields to highlight the matching row. Standalone views for a single code come from
 * createView, which looks the code up in the repository first and falls back to the current list.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.controllers.LanguageValueViewHolder;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.web.config.ServerConfig;

import java.util.List;

public class AdapterLanguage extends BaseAdapter{
	private final LayoutInflater inflater;
	private int layout;
	private int dropDownLayout = R.layout.control_icontext_spinner;
	private List<LanguageItem> languages;
	private final Context context;
	private boolean matched;
	private String selectedLanguage;
	
	public AdapterLanguage(Context context, int layout, List<LanguageItem> languages) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.layout = layout;
		this.languages = languages;
	}
	
	/**
	 * Returns the index of the first item whose code equals country; with an empty code or no
	 * match it returns 0 and leaves matched false, so no row is highlighted. Example: with codes
	 * [en, de, fr], "de" gives 1 and matched true, while "it" gives 0 and matched false.
	 */
	public int findPosition(String country) {
		matched = false;
		selectedLanguage = country;
		if(!TextUtils.isEmpty(selectedLanguage))
			for (int i = 0; i < languages.size(); ++i) {
				LanguageItem lang = languages.get(i);
				if(lang.getLanguageCode().compareTo(selectedLanguage) == 0) {
					matched = true;
					return i;
				}
			}
		return 0;
	}
	
	// Unknown codes are looked up in the current list; without a match a new item is built anyway
	private LanguageItem createLanguage(String langCode, boolean isTemporarily) {
		ServerConfig lang = DataRepository.getLanguage(langCode);
		if(lang == null) {
			for(LanguageItem item : languages)
				if(item.getLanguageCode().compareTo(langCode) == 0)
					return item;
		}
		// When the repository has no config and no list item matches, the item is built with a
		// null config.
		return new LanguageItem(lang, isTemporarily);
	}

	public View createView(String language, LayoutInflater inflater, int layoutId, boolean isTemporarily) {
		LanguageItem langItem = createLanguage(language, isTemporarily);
		LanguageValueViewHolder viewHolder = LanguageValueViewHolder.createWithValue(inflater, layoutId, langItem);
		return viewHolder.getView();
	}
	
	public View createDefaultView(String language, boolean isTemporarily) {
		return createView(language, this.inflater, this.layout, isTemporarily);
	}
	
	public LanguageItem getLanguage(int position) {
		return languages.size() > position ? languages.get(position) : null;
	}
	
	public void setLanguages(List<LanguageItem> languages) {
		this.languages = languages;
		notifyDataSetChanged();
		
	}
	
	/**
	 * Unlike findPosition, returns -1 for a null or unknown code and leaves the selection fields
	 * untouched; items with empty codes are skipped.
	 */
	public int findIndex(String langCode) {
		if (langCode == null)
			return -1;

		for (int i = 0; i < languages.size(); ++i) {
			LanguageItem item = languages.get(i);
			if (TextUtils.isEmpty(item.getLanguageCode()))
				continue;
			if (item.getLanguageCode().compareTo(langCode) != 0)
				continue;
			return i;
		}
		return -1;
	}

	@Override
	public int getCount() {
		return languages.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		LanguageItem item = getLanguage(position);
		// A new holder is inflated for every drop-down row; convertView is not reused here.
		LanguageValueViewHolder holder = LanguageValueViewHolder.create(inflater, dropDownLayout);
		holder.setValue(item);
		return holder.getView();
	}
	
	@Override
	public LanguageItem getItem(int position) {
		return getLanguage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		LanguageItem item = getLanguage(position);
		LanguageValueViewHolder viewHolder; 
		if (view == null) {
			viewHolder = LanguageValueViewHolder.create(inflater, layout);
		}
		else {
			// Reuse relies on the recycled view carrying its LanguageValueViewHolder as its tag.
			viewHolder = (LanguageValueViewHolder)view.getTag();
		}
		
		// The highlight depends on the last findPosition call; every other row is reset to white
		// because a recycled view may still carry the highlight.
		if(matched && item.getLanguageCode().equals(selectedLanguage))
			viewHolder.getView().setBackgroundResource(R.color.lrp_gray7_transparency);
		else
			viewHolder.getView().setBackgroundResource(R.color.lrp_white);
		
		viewHolder.setValue(item);
		return viewHolder.getView();
	}

}
