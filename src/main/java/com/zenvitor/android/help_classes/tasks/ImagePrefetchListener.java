/*
 * Warms the image cache for each received language and country by looking up its bitmap by short
 * name with the default callback, discarding the returned drawable. The lookups find their items
 * because the forwarders replace the repository lists before this listener is called.
 */
package com.zenvitor.android.help_classes.tasks;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.servers.web.config.ServerInfo;

import java.util.List;

/**
 * Listener that prefetches the bitmaps of the received languages and countries
 */
public abstract class ImagePrefetchListener extends DataListener {

    private static <T> boolean hasItems(List<T> items) {
        return (null != items  && !items.isEmpty());
    }

    @Override
    public void onLanguagesUpdated(List<ServerConfig> data) {
        // Runs first so the DataListener state and its ready notification come before prefetching.
        super.onLanguagesUpdated(data);
        // prefetch the bitmap of every received language
        if (hasItems(data)) {
            try {
                for (ServerConfig config : data) {
                    DataRepository.getLanguageBitmap(config.getShortName(), PortraitCache.defaultCallback);
                }
            } catch (Exception e) {
                // One failing lookup is logged and ends the loop, skipping the remaining items.
                AppLog.log(e);
            }
        }
    }

    @Override public void onCountriesUpdated(List<ServerInfo> data) {
        super.onCountriesUpdated(data);
        // prefetch the bitmap of every received country
        if (hasItems(data)) {
            try {
                for (ServerInfo item : data) {
                    DataRepository.getCountryBitmap(item.getShortName(), PortraitCache.defaultCallback);
                }
            } catch (Exception e) {
                // As with languages, the first failure stops prefetching for the rest of the list.
                AppLog.log(e);
            }
        }
    }

}
