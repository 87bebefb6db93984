/*
 * Picks a title from the tracks of a group, reloaded on each update, and the play mode decides
 * which track. update fetches the group items for the setting's id, falls back to the group's
 * default id when that returns nothing, and forgets any remembered pick. getTitle then chooses a
 * track and turns its font path or face name into a file name. It returns Arial's file name when
 * the list is empty.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.database.tables.GroupDao;
import com.zenvitor.android.database.tables.GroupItemDao;
import com.zenvitor.android.database.tables.SortOrder;
import com.zenvitor.android.model.FontFamily;
import com.zenvitor.android.model.ItemEntry;
import com.zenvitor.android.model.PlayMode;
import com.zenvitor.android.data.serialization.FontParams;
import com.zenvitor.android.data.serialization.ObjectSetting;

import java.util.List;

class RandomTitleSource extends TitleSource {
    final FontResolver host;
    private final GroupDao trackCounter = new GroupDao();
    private final GroupItemDao trackFetcher = new GroupItemDao();
    private PlayMode playMode;
    private List<ItemEntry> tracks;
    private ItemEntry randomTrack;

    RandomTitleSource(FontResolver host) {
        super(host);
        this.host = host;
    }

    @Override
    public String getTitle() {
        String fontName = FontFamily.ARIAL.fileName;
        if (tracks.size() > 0) {
            ItemEntry param;
            // RANDOM draws a new track on every call, RANDOM_ONCE draws once and reuses that
            // track, and any other mode takes the first track in sort-key order.
            if(playMode == PlayMode.RANDOM)
                param = host.randomUtil.pickRandomFromList(tracks);
            else if (playMode == PlayMode.RANDOM_ONCE) {
                // Picked once, then reused until the next update
                if(randomTrack == null)
                    randomTrack = host.randomUtil.pickRandomFromList(tracks);
                param = randomTrack;
            } else
                param = tracks.get(0);
            FontParams font = param.getItem();
            String path = font.getFontName();
            if (path == null || path.isEmpty())
                fontName = FontFamily.fileNameOf(font.getFaceName());
            else
                fontName = host.resolveFontPath(path);
        }
        return fontName;
    }

    @Override
    public void update(int groupId, ObjectSetting<FontParams> font) {
        // Cleared so that RANDOM_ONCE draws afresh from the new list.
        randomTrack = null;
        int fontId = font.getId();
        tracks = trackFetcher.listGroupItems(groupId, fontId, SortOrder.BY_SORT_KEY);
        // If the default-id lookup is empty as well, getTitle returns the Arial file name.
        if (tracks.size() == 0) {
            int groupKey = trackCounter.getDefaultId(groupId);
            tracks = trackFetcher.listGroupItems(groupId, groupKey, SortOrder.BY_SORT_KEY);
        }
        playMode = font.getType();
    }

    @Override
    public void reset() {

    }
}
