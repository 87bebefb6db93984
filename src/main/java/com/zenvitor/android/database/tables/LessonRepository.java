package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.MasterDatabaseFactory;
import com.zenvitor.android.model.BaseScoredItem;
import com.zenvitor.android.model.OverrideSettings;
import com.zenvitor.android.model.Preset;
import com.zenvitor.android.model.Talent;
import com.zenvitor.android.model.builder.ProfileBuilder;

/**
 * The user's setting profiles kept in master.db's TProxyOverrider (written by ProxyOverriderDao):
 * a row's type is its PresetMode ordinal and its image column the settings text; ProfileBuilder
 * turns a row into a Preset or an OverrideSettings.
 */
public class LessonRepository extends BaseDao {
    private static final ObjectTable table = ProxyOverriderDao.table;
    private static final ProfileBuilder builder = new ProfileBuilder();

    private static final String selectByObjectSql = String.format("SELECT %s FROM %s WHERE %s=? AND %s=?",
            table, table.getTableName(), table.idColumn, table.objectId);
    private static final String selectByProductSql = String.format("SELECT %s FROM %s WHERE %s=? AND %s=?",
            table, table.getTableName(), table.idColumn, table.productId);

    private static final CursorReader<OverrideSettings> reader = new CursorReader<OverrideSettings>() {
        @Override
        public OverrideSettings read(Cursor c, DatabasePath path) {
            return builder.build(new BaseScoredItem(Talent.READER.flags,
                    c.getInt(table.idColumn.index),
                    c.getInt(table.parentId.index),
                    c.getInt(table.sortKey.index),
                    c.getInt(table.type.index),
                    c.getInt(table.state.index),
                    c.getString(table.name.index),
                    c.getString(table.image.index),
                    "", "", "",
                    c.getInt(table.statFlag.index),
                    ""));
        }
    };

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    @Override
    protected DatabaseConnection getConnection(int databaseId) {
        DatabaseConnection connection = DatabaseRegistry.get(databaseId);
        return connection != null ? connection : DatabaseRegistry.getOrCreate(databaseId, new MasterDatabaseFactory());
    }

    /**
     * The profile preset made for the given settings; null when there is none.
     */
    public Preset findPreset(int profileId, int settingsId) {
        OverrideSettings settings = queryFirst(selectByObjectSql, toStringArray(profileId, settingsId), -1, reader);
        return settings instanceof Preset ? (Preset) settings : null;
    }

    /**
     * The override profile of a product; null when there is none.
     */
    public OverrideSettings loadOverride(int productId, int profileId) {
        return queryFirst(selectByProductSql, toStringArray(profileId, productId), -1, reader);
    }
}
