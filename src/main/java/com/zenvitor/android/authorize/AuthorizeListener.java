/*
 * Value listener that reports a fixed progress step to the owning UserSession whenever any
 * observed value changes.
 */
package com.zenvitor.android.authorize;

import com.zenvitor.android.observable.ObservableValue;
import com.zenvitor.android.observable.ValueListener;

class AuthorizeListener implements ValueListener{
	final UserSession owner;

	AuthorizeListener(UserSession owner){
		this.owner = owner;
	}

	@Override
	public void onValueChanged(ObservableValue value, Object oldValue, Object newValue) {
		// The old and new values are ignored; every change reports the same step.
		owner.onProgress(16);
	}
}
