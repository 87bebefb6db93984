/*
 * Receives the sender plus the previous and new values after each change.
 */
package com.zenvitor.android.observable;

public interface ValueListener<T> {
	void onValueChanged(ObservableValue<T> sender, T oldValue, T value);
}
