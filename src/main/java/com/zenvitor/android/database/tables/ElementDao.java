/*
 * Reads and writes rows of the TElements table and returns them as ReaderEntry objects built by
 * readElement. Queries fetch the children of one or more parent ids, either filtered by a bit mask
 * of ElementCategory flags or ordered by a sort clause. Some of them group the results into a
 * SparseArray of lists. The static TABLE and MAPPER are shared by all instances, and mapCursor
 * lets the AbstractRecordDao base build the same entries.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;
import android.util.SparseArray;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.model.ElementCategory;
import com.zenvitor.android.model.FileItem;
import com.zenvitor.android.model.ParameterizedItem;
import com.zenvitor.android.model.ReaderEntry;
import com.zenvitor.android.model.SizedItem;
import com.zenvitor.android.items.NamedItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ElementDao extends AbstractRecordDao {
	private static final ElementSchema TABLE = ElementSchema.create("TElements");
	private static final ElementCursorMapper MAPPER = new ElementCursorMapper();

	private static final String SQL_SELECT_BY_ID = String.format("SELECT %s FROM %s WHERE _id=?", TABLE.getColumnList(), TABLE.getTableName());
	private final static String SQL_SELECT_BY_COLUMN = String.format("SELECT %s FROM %s WHERE %s=?", TABLE, TABLE.getTableName(),	TABLE.parentId);
	/**
	 * A bitwise test on the type column: with a mask of 5, rows of type 1 or 4 match and rows of
	 * type 2 do not.
	 */
	private final static String SQL_SELECT_CHILDREN_BY_TYPE = String.format("SELECT %s FROM %s WHERE parent_id=? AND (type & ? != 0)", TABLE.getColumnList(), TABLE.getTableName());
	/**
	 * The "(%s)" is appended after the first format call so that it survives until the parent id
	 * list is filled in later.
	 */
	private final static String SQL_SELECT_CHILDREN_IN = String.format("SELECT %s FROM %s WHERE parent_id IN ", TABLE.getColumnList(), TABLE.getTableName()) + "(%s) ";

    /**
     * Reads fourteen columns at their schema indexes, then sets the subtitle to the config's path,
     * so each entry carries the path of the config it was read with.
     */
    static ReaderEntry readElement(Cursor cursor, DatabasePath config) {
		ReaderEntry elem = new ReaderEntry(cursor.getInt(TABLE.globalType.index), cursor.getInt(TABLE.idColumn.index),
				cursor.getInt(TABLE.parentId.index), cursor.getInt(TABLE.sortKey.index),
				cursor.getInt(TABLE.type.index), cursor.getInt(TABLE.state.index), cursor.getString(TABLE.name.index),
				cursor.getString(TABLE.parameters.index), cursor.getString(TABLE.statistics.index),
				cursor.getString(TABLE.creationDate.index), cursor.getString(TABLE.lastModified.index),
				cursor.getInt(TABLE.version.index), cursor.getInt(TABLE.parentType.index), cursor.getString(TABLE.tag.index));
		elem.setSubtitle(config.getPath());
		return elem;
	}

	/**
	 * Ors the flags into one mask (flags 1 and 4 give 5) and creates an empty list for each flag.
	 * It then files each returned entry under the key its getHeight returns.
	 */
	public SparseArray<List<ReaderEntry>> getChildrenByTypes(int databaseId, int parentId, ElementCategory... types) {
		SparseArray<List<ReaderEntry>> children  = new SparseArray<List<ReaderEntry>>(types.length);
		int type = 0;
		for(ElementCategory r : types) {
			type |= r.flag;
			children.put(r.flag, new ArrayList<ReaderEntry>());
		}

		List<ReaderEntry> elems = queryList(SQL_SELECT_CHILDREN_BY_TYPE, new String[] {String.valueOf(parentId), String.valueOf(type)}, databaseId, MAPPER);
		for(ReaderEntry elem : elems)
			children.get(elem.getHeight()).add(elem);
		return children;
	}

	public  <T extends ParameterizedItem> SparseArray<List<ReaderEntry>> getChildrenByParents(int databaseId, List<T> parents) {
		int[] ids = new int[parents.size()];
		int i = 0;
		for(T p : parents) {
			ids[i] = p.getId();
			i++;
		}
		return getChildrenByParentIds(databaseId, ids);
	}

	/**
	 * Skips duplicate ids by checking the SparseArray first: ids 7, 3, 7 give one list each for 7
	 * and 3 and the IN text "7,3". The ids are ints and are written into the SQL text directly.
	 * Each returned entry is filed under the key its getOrder returns.
	 */
	public SparseArray<List<ReaderEntry>> getChildrenByParentIds(int databaseId, int... parentIds) {
		SparseArray<List<ReaderEntry>> children  = new SparseArray<List<ReaderEntry>>(parentIds.length);
		StringBuilder parentIdsSb = new StringBuilder();
		for(int i = 0; i < parentIds.length; i++) {
			int parentId = parentIds[i];
			if (children.get(parentId) == null) {
				children.put(parentId, new ArrayList<ReaderEntry>());
				if (parentIdsSb.length() > 0)
					parentIdsSb.append(",");
				parentIdsSb.append(parentId);
			}
		}

		List<ReaderEntry> elems = queryList(String.format(SQL_SELECT_CHILDREN_IN, parentIdsSb.toString()), databaseId, MAPPER);
		for(ReaderEntry elem : elems)
			children.get(elem.getOrder()).add(elem);

		return children;
	}

	/**
	 * Appends the base class's sort clause unless the order is NONE; the parent id is passed as a
	 * bind argument.
	 */
	public List<ReaderEntry> getChildrenBySortOrder(int databaseId, int parentId, SortOrder sortOrder) {
		String sql = SQL_SELECT_BY_COLUMN;
		if (sortOrder != SortOrder.NONE)
			sql += sortClause(sortOrder);
		return queryList(sql, new String[] {String.valueOf(parentId)}, databaseId, MAPPER);
	}

	/**
	 * Runs the same mask query as getChildrenByTypes but returns one flat list without grouping.
	 */
	public List<ReaderEntry> getChildrenByTypeFlags(int databaseId, int parentId, ElementCategory... elements) {
		int type = 0;
		for(ElementCategory r : elements)
			type |= r.flag;

		return queryList(SQL_SELECT_CHILDREN_BY_TYPE, new String[] {String.valueOf(parentId), String.valueOf(type)}, databaseId, MAPPER);
	}

	@Override
	protected TableDefinition getTable() {
		return TABLE;
	}

	/**
	 * Lets the base class's row mapping produce the same ReaderEntry as the direct queries.
	 */
	@Override
	protected NamedItem mapCursor(Cursor cursor, DatabasePath config) {
		return readSizedItem(cursor, config);
	}

	protected SizedItem readSizedItem(Cursor cursor, DatabasePath config) {
		return readElement(cursor, config);
	}

	public <T extends FileItem> void saveSortKeys(int databaseId, Collection<T> elements) throws DbException {
		writeAll(elements, new SortKeyUpdater(TABLE.getTableName()), databaseId);
	}


}
