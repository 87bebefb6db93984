package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.items.ItemRef;
import com.zenvitor.android.items.NamedItem;
import com.zenvitor.android.model.BaseReaderEntry;
import com.zenvitor.android.model.ContentSource;
import com.zenvitor.android.model.LinkedItem;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.model.Position;
import com.zenvitor.android.model.Talent;
import com.zenvitor.android.model.TypedGame;
import com.zenvitor.android.model.WordGame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Reads the frames of a product's presentation from its item.db (TGroupItem; the database id is
 * the product's row id). A row's parameters column holds its params text (with its Position) and
 * parent_id the preset, group or game it belongs to; rows whose global_type is
 * ContentSource.GAME are games (TypedGame), the others word frames (WordGame). Linked frames are
 * listed in a frame's extras as "productId:itemId" pairs separated by ",", under a key of the
 * params text.
 */
public class EntityReader extends AbstractRecordDao<NamedItem> {
    static final GroupItemTable table = GroupItemTable.create("TGroupItem");
    private static final DnRowMapper mapper = new DnRowMapper();

    private static final String selectAllSql = String.format("SELECT %s FROM %s ORDER BY %s", table, table.getTableName(), table.sortKeyColumn);
    private static final String selectByParentSql = String.format("SELECT %s FROM %s WHERE %s=? ORDER BY %s",
            table, table.getTableName(), table.parentIdColumn, table.sortKeyColumn);
    private static final String selectByIdSql = String.format("SELECT %s FROM %s WHERE %s=?", table, table.getTableName(), table.idColumn);

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    /**
     * Builds the frame of the cursor's current TGroupItem row and records the database it came
     * from.
     */
    public static BaseReaderEntry newDnEntry(Cursor c, DatabasePath path) {
        int id = c.getInt(table.idColumn.index);
        int parentId = c.getInt(table.parentIdColumn.index);
        int sortKey = c.getInt(table.sortKeyColumn.index);
        int type = c.getInt(table.typeColumn.index);
        int state = c.getInt(table.stateColumn.index);
        int version = c.getInt(table.versionColumn.index);
        String name = c.getString(table.nameColumn.index);
        String title = c.getString(table.fullNameColumn.index);
        String parameters = c.getString(table.parametersColumn.index);
        String description = c.getString(table.descriptionColumn.index);
        String created = c.getString(table.creationDateColumn.index);
        String modified = c.getString(table.lastModifiedColumn.index);
        String tag = c.getString(table.tagColumn.index);
        String extras = c.getString(table.dataColumn.index);
        String extrasBasic = c.getString(table.statisticsColumn.index);
        BaseReaderEntry entry = c.getInt(table.globalTypeColumn.index) == ContentSource.GAME.ordinal()
                ? new TypedGame(Talent.READER.flags, id, parentId, sortKey, type, state, name, title, parameters, description,
                        created, modified, version, tag, extras, extrasBasic)
                : new WordGame(Talent.READER.flags, id, parentId, sortKey, type, state, name, title, parameters, description,
                        created, modified, version, tag, extras, extrasBasic);
        if (path != null)
            entry.setSubtitle(path.getPath());
        return entry;
    }

    private static List<WordGame> words(List<BaseReaderEntry> entries) {
        List<WordGame> result = new ArrayList<>(entries.size());
        for (BaseReaderEntry entry : entries)
            if (entry instanceof WordGame)
                result.add((WordGame) entry);
        return result;
    }

    private List<BaseReaderEntry> read(String sql, String[] args, int productId) {
        return queryList(sql, args, productId, mapper);
    }

    public List<WordGame> findByProductId(int productId) {
        return words(read(selectAllSql, null, productId));
    }

    /**
     * The word frames of a preset or group, in sort order.
     */
    public List<WordGame> readFrames(int productId, int groupId) {
        return words(read(selectByParentSql, toStringArray(groupId), productId));
    }

    /**
     * The word frames of a group by their position (their text settings); every position has a
     * list, maybe empty. The filter is not applied here.
     */
    public Map<Position, List<WordGame>> readGroupedFrames(int productId, int groupId, Object frameFilter) {
        Map<Position, List<WordGame>> result = new EnumMap<>(Position.class);
        for (Position position : Position.values())
            result.put(position, new ArrayList<WordGame>());
        for (WordGame frame : readFrames(productId, groupId))
            result.get(frame.getTextSettings().getPosition()).add(frame);
        return result;
    }

    /**
     * The games whose parent is the given game.
     */
    public List<TypedGame> readChildFrames(int productId, int gameId) {
        List<TypedGame> result = new ArrayList<>();
        for (BaseReaderEntry entry : read(selectByParentSql, toStringArray(gameId), productId))
            if (entry instanceof TypedGame)
                result.add((TypedGame) entry);
        return result;
    }

    /**
     * The frames listed under key in the params text refs, each with the product it is read from.
     * Pairs that do not parse or whose frame is missing are skipped.
     */
    public List<ItemRef<WordGame>> readRefs(String refs, String key) {
        List<ItemRef<WordGame>> result = new ArrayList<>();
        String list = ParamsParser.defaultInstance.parseParams(refs).get(key);
        if (list == null)
            return result;
        for (String pair : list.split(",")) {
            String[] parts = pair.split(":");
            if (parts.length != 2)
                continue;
            try {
                int productId = Integer.parseInt(parts[0].trim());
                int itemId = Integer.parseInt(parts[1].trim());
                List<WordGame> found = words(read(selectByIdSql, toStringArray(itemId), productId));
                if (!found.isEmpty())
                    result.add(new ItemRef<WordGame>(found.get(0), productId));
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }

    /**
     * The linked word frames of a preset in sort order; with a random source the list starts at a
     * random frame.
     */
    public List<LinkedItem> readFrames(int productId, int presetId, Random start) {
        return link(readFrames(productId, presetId), start);
    }

    /**
     * As readFrames, in course order (sort key) without a random start.
     */
    public List<LinkedItem> readCourseFrames(int productId, int presetId, Random start) {
        return link(readFrames(productId, presetId), null);
    }

    private static List<LinkedItem> link(List<WordGame> frames, Random start) {
        List<LinkedItem> result = new ArrayList<>();
        if (!frames.isEmpty() && start != null)
            Collections.rotate(frames, start.nextInt(frames.size()));
        for (WordGame frame : frames)
            result.add(new LinkedItem(frame, null));
        return result;
    }

    @Override
    protected NamedItem mapCursor(Cursor cursor, DatabasePath dbPath) {
        return newDnEntry(cursor, dbPath);
    }
}
