/*
 * Supplies the emoticons in SmileyCatalog's shared list to the SmilePicker grid, one ImageView per
 * emoticon. Each cell stores its position as a tag and gets a SmileClickListener. That listener
 * reads the tag back, looks up the emoticon and reports it to the picker's listener.
 */
package com.zenvitor.android.ui.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.smiles.Emoticon;
import com.zenvitor.android.help_classes.smiles.SmileyCatalog;

class SmileAdapter extends BaseAdapter{

    final SmilePicker picker;
    
    SmileAdapter(SmilePicker picker){
        this.picker = picker;
    }
    
    public Emoticon getSmile(int position) {
        return SmileyCatalog.INSTANCE.smileys.get(position);
    }

    @Override
    public int getCount() {
        return SmileyCatalog.INSTANCE.smileys.size();
    }

    @Override
    public Object getItem(int position) {
        return getSmile(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views keep the padding they were given, so padding is set only when a new
        // ImageView is created.
        if(convertView == null){
            convertView = new ImageView(picker.getContext());
            int padding = AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.smile_grid_spacing2);
            convertView.setPadding(padding, padding, padding, padding);
        }
        ((ImageView)convertView).setImageDrawable(getSmile(position).getDrawable(picker.getContext(),
        		AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.smile_grid_image_size2)));
        // The position tag must be reset on every bind because a recycled view can move to another
        // position. SmileClickListener relies on this tag to find the tapped emoticon.
        convertView.setTag(position);
        convertView.setOnClickListener(new SmileClickListener(this));
        return convertView;
    }
}
