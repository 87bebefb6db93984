/*
 * Lists every ChinaRegion constant by default as a text row, with each row's text taken from
 * LocationUtils.getLocationName.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ChinaRegion;
import com.zenvitor.android.help_classes.LocationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdapterCurrentLocation extends BaseAdapter {
	private List<ChinaRegion> locations;
	private final Context context;
	private final LayoutInflater inflater;

	public AdapterCurrentLocation(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // values() is copied into a mutable list in declaration order.
        locations = new ArrayList<ChinaRegion>(Arrays.asList(ChinaRegion.values()));
	}

	public ChinaRegion getLocationAt(int position) {
		// A position past the end yields null, which getView then passes to getLocationName.
		return locations.size() > position ? locations.get(position) : null;
	}

	public void setLocations(List<ChinaRegion> value){
		// Stores the caller's list, not a copy.
		this.locations = value;
		notifyDataSetChanged();
	}

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return getLocationAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChinaRegion location = getLocationAt(position);
        // A fresh row is inflated on each call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.control_text, null);
        TextView txtLocationName = (TextView) rowView.findViewById(R.id.txtValue);
        txtLocationName.setText(LocationUtils.getLocationName(location));

        return rowView;
    }
}
