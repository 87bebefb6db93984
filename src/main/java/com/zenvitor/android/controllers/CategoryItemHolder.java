/*
 * Wraps one inflated category row and shows a CategoryItem's text in it. getView creates the row
 * on first use and stores the holder in the view's tag, so the same row can be re-bound to another
 * item with bind. bind must follow getView, because the name field only exists once the row is
 * inflated.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.phrases.CategoryItem;

public class CategoryItemHolder implements ItemChangeListener {
	private View itemView;
	private Context context;	
	private TextView nameText;
	private CategoryItem category;
	private String cachedValue;

	public CategoryItemHolder(Context context) {
		this.context = context;
	}

	private void findViews() {
		nameText = (TextView) itemView.findViewById(R.id.txtName);
	}

	private void bindName() {
		nameText.setText(category.getText());
	}

	/**
	 * Inflates only on the first call; later calls return the same view.
	 */
	public View getView() {
		if (itemView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			itemView = inflater.inflate(R.layout.control_categoryitem, null);
			itemView.setTag(this);
			findViews();
		}
		return itemView;
	}

	/**
	 * Clears the cached value so nothing from the previously bound category carries over.
	 */
	public void bind(CategoryItem category) {
		this.category = category;
		cachedValue = null;
		bindName();
	}

	@Override
	public void onChanged(Object oInitiator, int nId, Object oValue) {
	}
}
