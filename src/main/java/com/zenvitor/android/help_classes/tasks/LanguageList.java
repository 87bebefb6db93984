/*
 * Language list keyed for lookup by short name, while each language's image comes from its icon
 * value through BitmapItemList.
 */
package com.zenvitor.android.help_classes.tasks;

import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.model.DensityUtil;
import com.zenvitor.android.servers.web.config.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageList extends BitmapItemList<ServerConfig> {

    protected LanguageList() {
        super(new ArrayList<ServerConfig>(), null);
    }

    public LanguageList(List<ServerConfig> items, PortraitCache cache) {
        super(items, cache);
    }

    @Override
    protected String getKey(ServerConfig item) {
        return item.getIcon();
    }

    @Override
    protected Map<String, ServerConfig> buildCache() {
        // Only items present when the map is first requested are added; a later duplicate short
        // name overwrites the earlier entry.
        final Map<String, ServerConfig> collector = new HashMap<>(DensityUtil.scaleSize(size()));
        for (ServerConfig entry : this) {
            collector.put(entry.getShortName(), entry);
        }
        return collector;
    }
}
