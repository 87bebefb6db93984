/*
 * Shows input hints as icon-and-text buttons, one per TextResolver, with the text resolved in the
 * adapter's language. Every row shares one touch listener and a single view type, and the inflater
 * is created lazily on first use.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.TextResolver;
import com.zenvitor.android.help_classes.ImageUtils;

import java.util.List;

public class AdapterInputHint extends BaseAdapter {
	private Context context;
	private View.OnTouchListener touchListener;
	private String language;
	private List<TextResolver> hints;
	private LayoutInflater inflater;
	
	private LayoutInflater getInflater() {
		if(inflater == null)
			inflater = LayoutInflater.from(context);
		return inflater;
	}
	
	public TextResolver getHint(int position) {
		return hints.size() > position ? hints.get(position) : null;
	}
	
	@Override
	public int getCount() {
		return hints.size();
	}

	@Override
	public Object getItem(int position) {
		return getHint(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		boolean newView = view == null;
		
		// Background, text colour and speaker icon are set only when the view is inflated; reused
		// views keep them and only the text is rebound.
		if(newView) {
			view = getInflater().inflate(R.layout.control_btn_icon_left, null);
            view.setOnTouchListener(touchListener);
			view.setBackgroundResource(R.drawable.skin_input_btn_normal);
			((TextView)view.findViewById(R.id.txt)).setTextColor(context.getResources().getColor(R.color.lrp_black1));
			((ImageView)view.findViewById(R.id.img)).setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_speaker_gray));
		}
		
		TextResolver item = getHint(position);
		((TextView)view.findViewById(R.id.txt)).setText(item.resolve(language));
		// The tag holds the hint bound to this row, so code reading the tag gets the current hint
		// even after the view is recycled.
		view.setTag(item);
		return view;
	}
}
