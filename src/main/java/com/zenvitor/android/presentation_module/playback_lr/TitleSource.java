/*
 * Base for title suppliers: update receives a group id and font setting, getTitle returns the
 * resulting name, and subclasses reach the resolver through owner.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.data.serialization.FontParams;
import com.zenvitor.android.data.serialization.ObjectSetting;

abstract class TitleSource {

    final FontResolver owner;

    TitleSource(FontResolver owner) {
        this.owner = owner;
    }

    public abstract String getTitle();

    public abstract void update(int groupId, ObjectSetting<FontParams> font);

    public abstract void reset();
}
