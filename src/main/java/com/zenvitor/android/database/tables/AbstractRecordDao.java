/*
 * Base for item-table DAOs: it picks a connection per product, runs a query and turns each row
 * into an item through the subclass's mapCursor. queryListFor and queryFirstFor resolve the
 * connection with getConnection and then call queryList or queryFirst. Those two close the cursor
 * and log and swallow any exception. loadChildrenMap reads a fixed four-column projection from
 * getTable() and maps it with the shared ItemCursorMapper instead of mapCursor.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.ItemDatabaseFactory;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.items.NamedItem;
import com.zenvitor.android.store.product.ProductInfoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class AbstractRecordDao<T extends NamedItem> extends BaseDao {
    /**
     * Stateless and reads by position, so one static instance serves every subclass.
     */
    private static final ItemCursorMapper rowMapper = new ItemCursorMapper();

    /**
     * Returns an ORDER BY fragment with a leading space so it can be appended directly to a query;
     * NONE yields an empty string. Example: BY_PARENT_ID_and_SORT_KEY gives " ORDER BY
     * parent_id,sort_key".
     */
    protected String sortClause(SortOrder sortOrder) {
        String clause = "";
        switch (sortOrder) {
            case BY_SORT_KEY:
                clause = " ORDER BY sort_key";
                break;
            case BY_NAME:
                clause = " ORDER BY fullName COLLATE UNICODE ASC";
                break;
            case BY_PARENT_ID_and_SORT_KEY:
                clause = " ORDER BY parent_id,sort_key";
                break;
            case NONE:
                break;
        }
        return clause;
    }

    protected List<T> queryList(String query, String[] conditions, DatabaseConnection accessor) {
        Cursor cursor = null;
        try {
            // The field accessor runs the query; the parameter of the same name is the connection
            // it runs against.
            cursor = this.accessor.query(query, conditions, accessor);

            // Presizing from getCount avoids regrowth; each row is mapped with the connection's
            // config as its DatabasePath.
            List<T> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext())
                list.add(mapCursor(cursor, accessor.getConfig()));

            return list;
        } catch (Exception e) {
            AppLog.log(e);
            return new ArrayList<>();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public Map<String, NamedItem> loadChildrenMap(int idProduct, int parentId) {
        // The column order here must match ItemCursorMapper, which reads positions 0 to 3.
        String query = String.format("SELECT %s,%s,%s,%s FROM %s WHERE %s=?",
                "_id",
                "parent_id",
                "sort_key",
                "name",
                getTable().getTableName(),
                "parent_id");

        Cursor cursor = null;
        // Keys ignore case, so two children whose titles differ only by case collapse to one
        // entry, the later row winning.
        Map<String, NamedItem> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        try {
            cursor = rawQuery(query, new String[]{String.valueOf(parentId)}, idProduct);
            while (cursor.moveToNext()) {
                // rowMapper ignores dbPath, so null is passed.
                NamedItem page = rowMapper.toItem(cursor, null);
                map.put(page.getTitle(), page);
            }
        } catch (Exception e) {
            AppLog.log(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return map;
    }

    @Override
    protected DatabaseConnection getConnection(int productID) {
        // Connections are cached in DatabaseRegistry; on a miss the product record is loaded and
        // its product id drives the ItemDatabaseFactory that creates the database.
        DatabaseConnection config = DatabaseRegistry.get(productID);
        if (config == null) {
            ProductDao productDao = new ProductDao();
            ProductInfoImpl productInfo = productDao.findById(productID);
            config = DatabaseRegistry.getOrCreate(productID, new ItemDatabaseFactory(productInfo.getProductId()));
        }
        return config;
    }

    /**
     * Subclasses override this; left as is, queryList fills its list with nulls and queryFirst
     * returns null.
     */
    protected T mapCursor(Cursor cursor, DatabasePath dbPath) {
        return null;
    }

    protected T queryFirst(String query, String[] conditions, DatabaseConnection accessor) {
        Cursor cursor = null;
        T item = null;
        try {
            cursor = this.accessor.query(query, conditions, accessor);
            // Only the first row is read; null when the query returns nothing
            if (cursor.moveToNext())
                item = mapCursor(cursor, accessor.getConfig());

            return item;
        } catch (Exception e) {
            AppLog.log(e);
            return item;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    protected List<T> queryListFor(String query, String[] conditions, int productID) {
        DatabaseConnection config = getConnection(productID);
        return queryList(query, conditions, config);
    }

    protected T queryFirstFor(String query, String[] conditions, int productID) {
        DatabaseConnection config = getConnection(productID);
        return queryFirst(query, conditions, config);
    }
}
