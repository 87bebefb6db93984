/*
 * Callbacks for delivered country and language lists; both default to doing nothing, so subclasses
 * override only what they need.
 */
package com.zenvitor.android.help_classes.tasks;

import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.servers.web.config.ServerInfo;

import java.util.List;

public abstract class DataObserver {
    public void onCountriesUpdated(List<ServerInfo> data) {
    }

    public void onLanguagesUpdated(List<ServerConfig> data) {
    }
}
