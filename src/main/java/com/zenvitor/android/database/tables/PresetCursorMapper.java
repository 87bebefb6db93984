/*
 * Reads a preset row into AbstractSettings in two steps: PresetDao.mapPreset builds SettingsData
 * from the cursor, then this mapper's own PresetBuilder converts it.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.model.AbstractSettings;
import com.zenvitor.android.model.builder.PresetBuilder;

class PresetCursorMapper implements CursorReader<AbstractSettings> {
    private final PresetBuilder converter = new PresetBuilder();

    @Override
    public AbstractSettings read(Cursor cursor, DatabasePath path) {
        return converter.build(PresetDao.mapPreset(cursor, path));
    }
}
