/*
 * Supplies a grid of emoticon images, one ImageView per emoticon, from a list that setEmoticons
 * replaces. Each row binds the emoticon's drawable, stores its position as the view tag and gets a
 * click listener that is handed this adapter.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.smiles.Emoticon;

import java.util.ArrayList;
import java.util.List;

public class AdapterEmoticons extends BaseAdapter {
	private List<Emoticon> emoticons = new ArrayList<Emoticon>();
	private Context context;
	EmoticonSelectListener callback;
	private LayoutInflater inflater;
	
	public AdapterEmoticons(Context context, EmoticonSelectListener callback) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.callback = callback;
	}
	
	/**
	 * Replaces the list reference rather than copying it, and returns the adapter so calls can
	 * chain.
	 */
	public AdapterEmoticons setEmoticons(List<Emoticon> emoticons) {
		this.emoticons = emoticons;
		notifyDataSetChanged();
		return this;
	}

	public Emoticon getEmoticon(int position) {
		return emoticons.get(position);
	}
	
	@Override
	public int getCount() {
		return emoticons.size();
	}

	@Override
	public Object getItem(int position) {
		return getEmoticon(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		View rowView = view;
		// Only a freshly built ImageView gets its scale type and minimum size; a recycled one
		// already has them.
		if (rowView == null) {
			ImageView img = new ImageView(context);
			rowView = img;
			img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			int minImgSize = context.getResources().getDimensionPixelSize(R.dimen.smile_grid_image_size);
			img.setMinimumHeight(minImgSize);
			img.setMinimumWidth(minImgSize);
		}
		
		Emoticon emoticon = getEmoticon(position);
		// The drawable size comes from a different dimension than the cell minimum, so the image
		// can be smaller than the cell and is centred by CENTER_INSIDE.
		int imgSize = context.getResources().getDimensionPixelSize(R.dimen.smile_image_size);
		Drawable smileImg = emoticon.getDrawable(context, imgSize);
		((ImageView)rowView).setImageDrawable(smileImg);
		// The tag is rewritten on every bind so a recycled view reports its current position, not
		// the one it was built for.
		rowView.setTag(position);
		rowView.setOnClickListener(new EmoticonClickListener(this));
		return rowView;
	}

}
