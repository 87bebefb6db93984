/*
 * Holds a single value and calls each registered ValueListener with the old and new values
 * whenever setValue changes it, judged by equals. A null old value always counts as a change.
 */
package com.zenvitor.android.observable;

import java.util.ArrayList;
import java.util.List;

public class ObservableValue<T> {
	private T value;
	private List<ValueListener<T>> listeners;

	public ObservableValue(T value) {
		this.value = value;
	}

	public synchronized ObservableValue<T> addListener(ValueListener<T> listener) {
		if (listeners == null)
			listeners = new ArrayList<ValueListener<T>>();
		listeners.add(listener);
		return this;
	}

	public ObservableValue<T> setValue(T value) {
		T oldValue = this.value;
		this.value = value;
		if (oldValue == null || !oldValue.equals(this.value)) {
			// Listeners run on the calling thread under this object's lock, so an addListener call
			// from another thread waits until notification finishes.
			if (listeners != null) {
				synchronized (this) {
					if (listeners != null) {
						for (ValueListener<T> l : listeners) {
							l.onValueChanged(this, oldValue, value);
						}
					}
				}
			}
		}
		return this;
	}

	public T getValue() {
		return value;
	}
}
