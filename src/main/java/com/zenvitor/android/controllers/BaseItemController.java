/*
 * Base for list-item controllers that inflate their layout the first time getView is called and
 * then run initViews followed by initListeners. bind hands the previous item (null on the first
 * bind) to onItemUnbound, then stores the new item and position and calls onItemBound.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvitor.android.chat.Indexed;

public abstract class BaseItemController<T extends Indexed> implements ViewController {

	private int layoutId;
	protected Context context;
	protected LayoutInflater inflater;
	protected View view;
	protected int position;
	protected T item;
	
	public BaseItemController(Context context, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
	}
	
	@Override
	public View getView() {
		// The view is inflated only once; later calls return the same instance, so the hooks run
		// once per controller.
		if (view == null) {
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(layoutId, null);
			initViews();
			initListeners();
		}
		return view;
	}
	
	@Override
	public void bind(Indexed item, int position) {
		onItemUnbound(this.item);
		this.item = (T) item;
		this.position = position;
		onItemBound((T) item);
	}

	protected void onItemBound(T item) {
		
	}
	
	protected void onItemUnbound(T item) {
		
	}
	
	protected void initViews() {
		
	}
	
	protected void initListeners() {
		
	}

}
