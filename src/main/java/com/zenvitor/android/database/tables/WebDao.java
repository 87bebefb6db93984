/*
 * Stores SearchEntry rows in the TWeb table on connection -3, opened through CacheDatabaseFactory,
 * apart from the DAOs on TypedDao's -2. Lookups and deletes key on the type column: findByFilter
 * and deleteAll use a filter's label, and ReplaceBinder writes an entry's title there.
 */
package com.zenvitor.android.database.tables;

import com.zenvitor.android.database.CacheDatabaseFactory;
import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.search.SearchEntry;
import com.zenvitor.android.search.SearchFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WebDao extends BaseDao {

	public static final WebTableDefinition webTable = WebTableDefinition.create("TWeb");

	private static final ObjectCursorReader reader = new ObjectCursorReader();
	/**
	 * Selects the plain column list, so cursor positions match the webTable indices that
	 * ObjectCursorReader reads.
	 */
	private static final String selectByTypeQuery = String.format("SELECT %s FROM %s WHERE type=?", webTable, webTable.getTableName());
	
	private DatabaseConnection getWebConnection() {
		return this.getConnection(getConnectionId());
	}
	
	public SearchEntry findByFilter(SearchFilter filter){
		return findByKey(filter.getLabel());
	}
	
	public SearchEntry findByKey(String key){
		return queryFirst(selectByTypeQuery, new String[] { key }, getWebConnection(), reader);
	}
	
	@Override
	protected TableDefinition getTable() {
		return webTable;
	}

	public void save(SearchEntry item) throws DbException{
		ArrayList<SearchEntry> items = new ArrayList<SearchEntry>(1);
		items.add(item);
		saveAll(items);
	}
	
	/**
	 * Each item goes through ReplaceBinder's INSERT OR REPLACE; save wraps a single entry in a
	 * one-element list.
	 */
	public void saveAll(List<SearchEntry> items) throws DbException{
		writeAll(items, new ReplaceBinder(), getConnectionId());
	}
	
	public void deleteAll(SearchFilter... filters) throws DbException{
		// A null or empty varargs array returns before anything is written.
		if (filters == null || filters.length == 0)
			return;
		List<SearchFilter> items = new ArrayList<SearchFilter>(filters.length);
		Collections.addAll(items, filters);
		writeAll(items, new ObjectDeleteBinder(), getConnectionId());
	}
	
	protected int getConnectionId() {
		return -3;
	}
	
	@Override
	protected DatabaseConnection getConnection(int connectionId){
		DatabaseConnection dc = DatabaseRegistry.get(connectionId);
		if (dc == null)
			dc = DatabaseRegistry.getOrCreate(connectionId, new CacheDatabaseFactory());
		return dc;
	}
}
