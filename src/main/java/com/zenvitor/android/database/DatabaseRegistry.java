/*
 * Keeps one DatabaseConnection per integer id for the whole app, created on first request from a
 * DatabaseProvider, plus a list of Releasable caches. closeAll closes every connection, clears
 * every registered cache and forgets all connections, so the next getOrCreate builds fresh
 * helpers. close(id) closes one connection but leaves it in the map.
 */
package com.zenvitor.android.database;

import com.zenvitor.android.help_classes.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseRegistry {
	private static final Map<Integer, DatabaseConnection> connections = new ConcurrentHashMap<>();
	/**
	 * Guarded by the class lock in register and closeAll; entries are never removed.
	 */
	private static final List<Releasable> closeables = new ArrayList<>();

	public static DatabaseConnection get(int id) {
		// Unlocked read of the concurrent map; null for an id never created or dropped by
		// closeAll.
		return connections.get(id);
	}
	
	/**
	 * Synchronized so two threads missing the same id cannot both build a helper.
	 */
	public static synchronized DatabaseConnection getOrCreate(int id, DatabaseProvider provider) {
		DatabaseConnection connection = get(id);
		if (connection == null) {
			connection = provider.getHelper();
			put(id, connection);
		}
		return connection;
	}
	
	public static synchronized void closeAll() {
		for (DatabaseConnection connection : connections.values()) {
			try { 
				connection.close();
			} catch(Exception e) {
				AppLog.log(e);
			}
		}
		for (Releasable closeable : closeables) {
			closeable.clear();
		}
		connections.clear();
	}
	
	private static synchronized void put(int id, DatabaseConnection connection) {
		connections.put(id, connection);
	}
	
	public static synchronized void register(Releasable closeable) {
		closeables.add(closeable);
	}
	
	public static synchronized void close(int id) {
		DatabaseConnection connection = connections.get(id);
		// The connection stays mapped; a DatabaseHelper reopens on its next getDatabase.
		if (connection != null)
			connection.close();
	}
}
