/*
 * Base for DAOs on connection -2: getConnection returns the connection registered for an id,
 * creating it through DatabaseRegistry.getOrCreate with a LocalDatabaseFactory when none is
 * registered.
 */
package com.zenvitor.android.database.tables;

import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.Identifiable;
import com.zenvitor.android.database.LocalDatabaseFactory;

public abstract class TypedDao<T extends Identifiable> extends
		BaseDao {

	protected int getConnectionId(){
		return -2;
	}
	
	@Override
	protected DatabaseConnection getConnection(int connectionId){
		DatabaseConnection dc = DatabaseRegistry.get(connectionId);
		if (dc == null)
			dc = DatabaseRegistry.getOrCreate(connectionId, new LocalDatabaseFactory());
		return dc;
	}
}
