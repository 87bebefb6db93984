/*
 * On each change of an observed integer, tells MediaCache.updateExpiry whether the new value is
 * positive.
 */
package com.zenvitor.android.help_classes.config;

import com.zenvitor.android.cache.MediaCache;
import com.zenvitor.android.observable.ObservableValue;
import com.zenvitor.android.observable.ValueListener;

public class PrimaryFlagListener implements ValueListener<Integer> {
    @Override
    public void onValueChanged(ObservableValue<Integer> sender, Integer oldValue, Integer newValue) {
        MediaCache.updateExpiry(newValue > 0);
    }
}
