/*
 * Turns the static ConnectionRequest.enabled switch on when an observed integer becomes positive,
 * and off when it becomes zero or negative.
 */
package com.zenvitor.android.help_classes.config;

import com.zenvitor.android.network.request.ConnectionRequest;
import com.zenvitor.android.observable.ObservableValue;
import com.zenvitor.android.observable.ValueListener;

public class PositiveFlagListener implements ValueListener<Integer> {
    @Override
    public void onValueChanged(ObservableValue<Integer> sender, Integer oldValue, Integer newValue) {
        ConnectionRequest.enabled = newValue > 0;
    }
}
