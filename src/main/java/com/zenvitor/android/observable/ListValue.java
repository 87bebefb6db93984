/*
 * Observable list. The single-item constructor wraps the item in a new ArrayList, and listen is
 * addListener typed to return a ListValue so calls can be chained.
 */
package com.zenvitor.android.observable;

import java.util.ArrayList;
import java.util.List;

public class ListValue<T> extends ObservableValue<List<T>> {

	public ListValue(T value) {
		super(null);
		List<T> lst = new ArrayList<T>();
		lst.add(value);
		this.setValue(lst);
	}

	public ListValue(List<T> value) {
		super(value);
	}

	/**
	 * Both methods end in the base addListener, so each call registers the listener exactly once.
	 */
	@Override
	public ObservableValue<List<T>> addListener(ValueListener<List<T>> listener) {
		return this.listen(listener);
	}

	public synchronized ListValue<T> listen(ValueListener<List<T>> listener) {
		return (ListValue<T>) super.addListener(listener);
	}
}
