/*
 * Fills a recycled or freshly inflated icon-and-text row from its icon and text fields.
 */
package com.zenvitor.android.chat;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;

public class IconTextViewHolder
{
	private Bitmap icon;
	private String text;

	public View getView(int position, View view, ViewGroup parent)
	{
		// A null view means there is no row to reuse, so the layout is inflated without a parent.
		if (view == null)
		{
			view = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.control_icontext, null);
		}
		final TextView txtValue = (TextView)  view.findViewById(R.id.txtValue);
		txtValue.setText(text);
		
		final ImageView imgValue = (ImageView) view.findViewById(R.id.imgValue);
		imgValue.setImageBitmap(icon);
		// With no icon the image is set to GONE, so the row collapses to just its text.
		if(icon != null)
			imgValue.setVisibility(View.VISIBLE);
		else
			imgValue.setVisibility(View.GONE);

		return view;
	}
}
