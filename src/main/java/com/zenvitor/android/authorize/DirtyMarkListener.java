/*
 * Marks its DirtyTrackedUser as DIRTY when a watched value changes or a progress event arrives. It
 * skips this while the owner's dirty flag is set, which loadFrom uses so that loads do not count
 * as edits.
 */
package com.zenvitor.android.authorize;

import com.zenvitor.android.observable.ObservableValue;
import com.zenvitor.android.observable.ValueListener;
import com.zenvitor.android.servers.ProgressListener;

class DirtyMarkListener implements ValueListener, ProgressListener {
	final DirtyTrackedUser owner;

	DirtyMarkListener(DirtyTrackedUser _owner) {
		owner = _owner;
	}
	
	@Override
	public void onValueChanged(ObservableValue _value, Object _prevValue, Object _newValue) {
		if (!owner.dirty)
			owner.state = DirtyState.DIRTY;
	}

	@Override
	public void onProgress(int type) {
		if (!owner.dirty)
			owner.state = DirtyState.DIRTY;
	}
}
