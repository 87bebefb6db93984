/*
 * Turns any observable value change into a progress notification on the owning model, ignoring
 * which value changed and its old and new values.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.observable.ObservableValue;
import com.zenvitor.android.observable.ValueListener;

class ListenerCallbackAdapter implements ValueListener {

    final BaseServerModel model;

    ListenerCallbackAdapter(BaseServerModel model) {
        this.model = model;
    }

    @Override
    public void onValueChanged(ObservableValue value, Object from, Object to) {
        model.notifyListener();
    }

}
