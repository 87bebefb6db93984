/*
 * Sits between the country loader and the caller's observer, keeping DataRepository.countryList in
 * step with each result before passing it on.
 */
package com.zenvitor.android.help_classes.tasks;

import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.servers.web.config.ServerInfo;

import java.util.ArrayList;
import java.util.List;

final class CountryObserverForwarder extends DataObserver {
    final DataObserver observer;

    CountryObserverForwarder(DataObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onCountriesUpdated(List<ServerInfo> data) {
        super.onCountriesUpdated(data);
        // An empty result, such as the one CountryFetchTask returns while its retry runs, does not
        // wipe a non-empty in-memory list; the caller gets a copy of that list instead. When both
        // are empty, the empty result replaces the list.
        if (DataRepository.countryList.size() > 0 && data.size() == 0) {
            // did not receive current data set
            observer.onCountriesUpdated(DataRepository.countryList.toList());
        } else {
            // replace the cached list
            DataRepository.countryList = new CountryList(new ArrayList(data), new PortraitCache());
            // forward the current data set
            observer.onCountriesUpdated(data);
        }
    }

}
