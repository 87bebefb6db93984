/*
 * Waits until both the country and the language list have been delivered, then calls
 * onLoadStateChanged with whether both are non-empty, and calls it again on every later update of
 * either list. For example, languages arriving first does nothing, a following empty country list
 * reports false, and a later non-empty country list reports true.
 */
package com.zenvitor.android.help_classes.tasks;

import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.servers.web.config.ServerInfo;

import java.util.List;

public abstract class DataListener extends DataObserver {
    /**
     * Shared listener that ignores the state change.
     */
    public static DataListener EMPTY = new NullDataListener();

    private List<ServerInfo> countries;
    private List<ServerConfig> languages;

    private void notifyIfReady() {
        if (isReady()) {
            onLoadStateChanged(hasData());
        }
    }

    @Override
    public void onCountriesUpdated(List<ServerInfo> data) {
        super.onCountriesUpdated(data);
        countries = data;
        notifyIfReady();
    }

    @Override
    public void onLanguagesUpdated(List<ServerConfig> data) {
        super.onLanguagesUpdated(data);
        languages = data;
        notifyIfReady();
    }

    public abstract void onLoadStateChanged(boolean complete);

    public boolean isReady() {
        return languages != null && countries != null;
    }

    public boolean hasData() {
        return isReady() && countries.size() > 0 && languages.size() > 0;
    }

}
