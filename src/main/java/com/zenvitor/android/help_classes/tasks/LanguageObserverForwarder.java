/*
 * Sits between the language loader and the caller's observer, keeping DataRepository.languageList
 * in step with each result before passing it on.
 */
package com.zenvitor.android.help_classes.tasks;

import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.servers.web.config.ServerConfig;

import java.util.ArrayList;
import java.util.List;

final class LanguageObserverForwarder extends DataObserver {
    final DataObserver observer;

    LanguageObserverForwarder(DataObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onLanguagesUpdated(List<ServerConfig> data) {
        super.onLanguagesUpdated(data);
        // An empty result does not replace a non-empty in-memory list; the caller receives a copy
        // of that list instead. An empty result still replaces an empty list.
        if (DataRepository.languageList.size() > 0 && data.size() == 0) {
            // did not receive current data set
            observer.onLanguagesUpdated(DataRepository.languageList.toList());
        } else {
            // replace the cached list
            DataRepository.languageList = new LanguageList(new ArrayList(data), new PortraitCache());
            // forward the current data set
            observer.onLanguagesUpdated(data);
        }
    }
}
