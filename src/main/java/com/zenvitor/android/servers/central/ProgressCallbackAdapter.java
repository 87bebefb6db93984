/*
 * Turns any observable map entry change into a progress notification on the owning model, ignoring
 * the map and the changed value.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.observable.MapListener;
import com.zenvitor.android.observable.ObservableMap;

class ProgressCallbackAdapter implements MapListener {

    final BaseServerModel model;

    ProgressCallbackAdapter(BaseServerModel model) {
        this.model = model;
    }

    @Override
    public void onEntryChanged(ObservableMap map, Object value) {
        model.notifyListener();
    }

}
