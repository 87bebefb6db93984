/*
 * Country list keyed for lookup by short name, while each country's image comes from its icon
 * value through BitmapItemList.
 */
package com.zenvitor.android.help_classes.tasks;

import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.model.DensityUtil;
import com.zenvitor.android.servers.web.config.ServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryList extends BitmapItemList<ServerInfo> {

    protected CountryList() {
        super(new ArrayList<ServerInfo>(), null);
    }

    public CountryList(List<ServerInfo> items, PortraitCache cache) {
        super(items, cache);
    }

    @Override
    protected String getKey(ServerInfo item) {
        return item.getIcon();
    }

    @Override
    protected Map<String, ServerInfo> buildCache() {
        // Only the items present when the map is first requested are added; a later duplicate
        // short name overwrites the earlier entry.
        final Map<String, ServerInfo> collector = new HashMap<>(DensityUtil.scaleSize(size()));
        for (ServerInfo entry : this) {
            collector.put(entry.getShortName(), entry);
        }
        return collector;
    }
}
