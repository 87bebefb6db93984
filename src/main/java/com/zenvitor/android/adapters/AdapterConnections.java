/*
 * Shows PlaceInfo entries in a list view, with each row built and bound by a ConnectionItemHolder
 * kept as the row view's tag for reuse. Every mutator changes the list and then calls
 * notifyDataSetChanged. updateOrAddConnection merges by location: an entry with an equal location
 * gets the new description, otherwise the connection is appended.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitor.android.help_classes.PlaceInfo;

import java.util.ArrayList;
import java.util.List;

public class AdapterConnections extends BaseAdapter {
	/**
	 * getConnections returns this same list, so changes made through it skip notifyDataSetChanged.
	 */
	private List<PlaceInfo> connections = new ArrayList<PlaceInfo>();
	final boolean selectable;
	Context context;
	LayoutInflater inflater;
	
	public AdapterConnections(Context context) {
		this(context, false);
	}
	
	public AdapterConnections(Context context, boolean selectable) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.selectable = selectable;
	}

	public PlaceInfo getConnectionAt(int position) {
		// Only the upper bound is checked; a position past the end gives null.
		return connections.size() > position ? connections.get(position) : null;
	}
	
	public List<PlaceInfo> getConnections() {
		return connections;
	}

	public void addConnection(PlaceInfo connection) {
		connections.add(connection);
		notifyDataSetChanged();
	}
	
	public void setConnections(List<PlaceInfo> value) {
		// Copies the given list, so later changes to it do not reach the adapter.
		connections = new ArrayList<PlaceInfo>(value);
		notifyDataSetChanged();
	}
	
	public void removeConnection(PlaceInfo connection) {
		// List.remove uses equals and drops only the first equal entry.
		connections.remove(connection);
		notifyDataSetChanged();
	}

	public void updateOrAddConnection(PlaceInfo connection) {
		for (PlaceInfo current : connections){
			// Matches by location and updates only the first match in place. Every stored location must be
			// non-null.
			if (current.getLocation().equals(connection.getLocation())){
				current.setLocation(connection.getLocation());
				current.setDescription(connection.getDescription());
				notifyDataSetChanged();
				return;
			}
		}

		//not exists -> add
		connections.add(connection);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return connections.size();
	}

	@Override
	public Object getItem(int position) {
		return getConnectionAt(position);
	}

	@Override
	public long getItemId(int position) {
        // Row ids are positions, so an id moves with inserts and removals.
        return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlaceInfo con = getConnectionAt(position);
		ConnectionItemHolder oHolder;
		View oView;
		if (convertView == null){
			// The holder is given this adapter and stored as the tag so a recycled view reuses it.
			oHolder = new ConnectionItemHolder(this);
			oView = oHolder.getView();
			oView.setTag(oHolder);			
		}else{
			oHolder = (ConnectionItemHolder)convertView.getTag();
			oView  = convertView;
		}
		
		oHolder.bindValue(con);
		return oView;
	}

}
