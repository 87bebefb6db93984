/*
 * Generic list adapter over Indexed items that keeps each item's index equal to its list position
 * and renders rows through ViewController factories registered per item type. Every mutation
 * rewrites all indexes via updatePositions and then notifies the list. getView takes the factory
 * for an item's type, asks it for a parent controller, and stores that controller as the row
 * view's tag so recycled views reuse it.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitor.android.chat.Indexed;
import com.zenvitor.android.controllers.ViewController;
import com.zenvitor.android.help_classes.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterAdvanced extends BaseAdapter {
	private Context context;
	private List<Indexed> items;
	private Map<Integer, ViewController> viewFactories;

	public AdapterAdvanced(Context context){
		this.context = context;
		this.items = new ArrayList<Indexed>();
		this.viewFactories = new HashMap<Integer, ViewController>();
	}
	
	/**
	 * Linear pass over the whole list, so each mutation costs O(n) even when it touches one item.
	 */
	private void updatePositions(){
		for(int i = 0; i < items.size(); i++) {
			items.get(i).setIndex(i);
		}
	}
	
	/**
	 * Returns null for an index at or past the end.
	 */
	public Indexed getItemAt(int index) {
		return items.size() > index ? items.get(index) : null;
	}
	
	public List<Indexed> getItems() {
		return items;
	}
	
	/**
	 * An index beyond the size throws, and an index equal to the size is silently ignored, so only
	 * an existing slot is replaced.
	 */
	public void setItem(int index, Indexed item){
		if (index > items.size())
			throw new ArrayIndexOutOfBoundsException("Advanced Adapter");
        if (items == null || index >= items.size())
            return;

		items.set(index, item);
		updatePositions();
		notifyDataSetChanged();
	}

    /**
     * Replaces the single item at index with all of items1. Example: [a,b,c] with index 1 and
     * [x,y] gives [a,x,y,c]. An index at or past the end does nothing.
     */
    public void replaceItems(int index, List<Indexed> items1){
        if (items == null || index >= items.size())
            return;

        items.remove(index);
        items.addAll(index, items1);
        updatePositions();
        notifyDataSetChanged();
    }

	/**
	 * Keyed by the sample item's type, so a later registration for the same type replaces the
	 * earlier factory.
	 */
	public void registerViewFactory(Indexed item, ViewController factory) {
		Integer key = item.getType();
		viewFactories.put(key, factory);
	}
		
	public void setItems(List<Indexed> newItems) {
		// Only allowed on an empty adapter. The list is copied, so later changes to newItems do
		// not affect the adapter.
		if (items == null || items.size() > 0)
			throw new IllegalArgumentException("Invalid current items size. Size must be 0. Use addItems method.");
		this.items = new ArrayList<Indexed>(newItems);
		updatePositions();
		notifyDataSetChanged();
	}
	
	/**
	 * Sorts the caller's array in place, then removes from the highest position down so earlier
	 * removals do not shift later targets. Example: positions {3,1} on [a,b,c,d,e] remove d, then
	 * b, leaving [a,c,e]. The int argument selects List.remove by index.
	 */
	public void removeItems(int... deletedPositions){
		Arrays.sort(deletedPositions);
		for (int i = deletedPositions.length - 1; i >= 0; i--){
			items.remove(deletedPositions[i]);
		}
		updatePositions();
		notifyDataSetChanged();
	}

    /**
     * Unlike the other mutations, indexes are not rewritten here because no items remain.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

	public void insertItem(int index, Indexed newItem){
		items.add(index, newItem);
		updatePositions();
		notifyDataSetChanged();
	}
	
	public void insertItems(int index, List<Indexed> newItems){
		items.addAll(index, newItems);
		updatePositions();
		notifyDataSetChanged();
	}
	
	public void addItems(List<Indexed> newItems){
		items.addAll(newItems);
		updatePositions();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int item) {
		return item;
	}
	
	/**
	 * Android requires each returned type to lie between 0 and getViewTypeCount() minus 1, so item
	 * types must be below the number of registered factories.
	 */
	@Override
	public int getItemViewType(int position) {
		Indexed item = getItemAt(position);
		return item.getType();
	}
	
	@Override
	public int getViewTypeCount() {
		return viewFactories.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Indexed item = getItemAt(position);
		
		ViewController holder;
		if (convertView == null) {
			ViewController factory = null;
			try{
				factory = viewFactories.get(item.getType());
				holder = factory.getParentController();
			} catch (Exception e) {
                AppLog.log(e);
				holder = null;
			}
			convertView = holder.getView();
			convertView.setTag(holder);
		} else {
			holder = (ViewController) convertView.getTag();
		}
		
		holder.bind(item, position);
		return convertView;
	}
}
