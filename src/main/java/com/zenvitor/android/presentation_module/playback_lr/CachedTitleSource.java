/*
 * Works out a title once per update from the font setting and returns it unchanged until the next
 * update. A non-empty font path goes through the host resolver; otherwise the face name is mapped
 * to a file name.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.model.FontFamily;
import com.zenvitor.android.data.serialization.FontParams;
import com.zenvitor.android.data.serialization.ObjectSetting;

class CachedTitleSource extends TitleSource {
    private String title;
    final FontResolver host;

    CachedTitleSource(FontResolver host) {
        super(host);
        this.host = host;
    }

    @Override
    public String getTitle() {
        // Null until update has run at least once.
        return title;
    }

    @Override
    public void update(int groupId, ObjectSetting<FontParams> font) {
        String path = font.getValue().getFontName();
        if (path != null && !path.isEmpty())
            title = host.resolveFontPath(path);
        else
            title = FontFamily.fileNameOf(font.getValue().getFaceName());
    }

    /**
     * Left empty, so the cached title survives a reset.
     */
    @Override
    public void reset() {

    }
}
