/*
 * Defines a notification table whose thirteen columns are public ColumnDefinition fields. The
 * constructor is protected, so callers outside the package and subclasses obtain instances from
 * create, which passes flags 0, or from createWithFlags, which constructs the schema and then
 * calls the inherited initialize with the given flags.
 */
package com.zenvitor.android.database.tables.schemas;

import com.zenvitor.android.database.tables.ColumnDefinition;
import com.zenvitor.android.database.tables.TableDefinition;

/**
 * Column fields are numbered 1 to 13 in declaration order, with no gaps. The fields itemId, subtype,
 * meta and notify map to the columns "global_id", "type2", "data" and "notification".
 */
public class NotificationSchema extends TableDefinition {

	public ColumnDefinition itemId		= new ColumnDefinition("global_id", 1);
	public ColumnDefinition type			= new ColumnDefinition("type", 2);
	public ColumnDefinition count			= new ColumnDefinition("count", 3);
	public ColumnDefinition subtype		= new ColumnDefinition("type2", 4);
	public ColumnDefinition dependsOn		= new ColumnDefinition("depends_on", 5);
	public ColumnDefinition channel		= new ColumnDefinition("channel", 6);	
	public ColumnDefinition marker		= new ColumnDefinition("marker", 7);
	public ColumnDefinition sender		= new ColumnDefinition("sender", 8);
	public ColumnDefinition meta			= new ColumnDefinition("data", 9);	
	public ColumnDefinition token			= new ColumnDefinition("token", 10);
	public ColumnDefinition state			= new ColumnDefinition("state", 11);
	public ColumnDefinition origin		= new ColumnDefinition("origin", 12);
	public ColumnDefinition notify 	= new ColumnDefinition("notification", 13);	

	protected NotificationSchema(String tableName, String tableAlias) {
		super(tableName, tableAlias);
	}
	
	public static NotificationSchema create(String tableName, String tableAlias){
		return createWithFlags(tableName, tableAlias, 0);
	}
	
	public static NotificationSchema createWithFlags(String tableName, String tableAlias, int definitionFlags){
		NotificationSchema schema = new NotificationSchema(tableName, tableAlias);
		// initialize runs after construction, so it sees every column field already assigned;
		// field initializers have not yet run while the super constructor executes.
		initialize(schema, definitionFlags);
		return schema;
	}
}
