/*
 * On each change of an observed integer, tells RecentPhrasesStore.refreshExpiry whether the new
 * value is positive.
 */
package com.zenvitor.android.help_classes.config;

import com.zenvitor.android.cache.RecentPhrasesStore;
import com.zenvitor.android.observable.ObservableValue;
import com.zenvitor.android.observable.ValueListener;

public class SecondaryFlagListener implements ValueListener<Integer> {
    @Override
    public void onValueChanged(ObservableValue<Integer> sender, Integer oldValue, Integer newValue) {
        RecentPhrasesStore.refreshExpiry(newValue > 0);
    }
}
