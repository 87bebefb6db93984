/*
 * Adapter that shows a list of CategoryItem rows, for both the main view and the drop-down, each
 * through a CategoryItemHolder. The list passed in is kept by reference, so later changes the
 * caller makes to it show after a notify.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitor.android.controllers.CategoryItemHolder;
import com.zenvitor.android.phrases.CategoryItem;

import java.util.List;

public class AdapterCategories extends BaseAdapter {
	private Context context;
	private List<CategoryItem> items;

	public AdapterCategories(Context context, List<CategoryItem> items) {
		this.context = context;
		this.items = items;
	}

	public CategoryItem getCategoryAt(int index) {
		return items.size() > index ? items.get(index) : null;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getCategoryAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the category's own id; a position past the end falls back to the position itself.
		return items.size() > position ? items.get(position).getId() : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryItem item = items.get(position);
		CategoryItemHolder holder;
		// A fresh holder is made for each new view. A recycled view must already carry its
		// CategoryItemHolder as its tag, since that is how the holder is fetched back.
		if (convertView == null) {
			holder = new CategoryItemHolder(context);
			convertView = holder.getView();
		} else
			holder = (CategoryItemHolder) convertView.getTag();

		holder.bind(item);
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		CategoryItem item = items.get(position);
		CategoryItemHolder holder;
		if (convertView == null) {
			holder = new CategoryItemHolder(context);
			convertView = holder.getView();
		} else
			holder = (CategoryItemHolder) convertView.getTag();

		holder.bind(item);
		return convertView;
	}
}
