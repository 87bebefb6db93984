/*
 * Defines a table of ten columns, each a public ColumnDefinition pairing a column name with a
 * number from 1 to 10 that follows declaration order. The factories create and createWithFlags
 * construct the object and only then pass it, with the flags, to the inherited initialize; create
 * uses flags 0.
 */
package com.zenvitor.android.database.tables.schemas;

import com.zenvitor.android.database.tables.ColumnDefinition;
import com.zenvitor.android.database.tables.TableDefinition;

public class CommandSchema extends TableDefinition {

	/**
	 * Field initializers run only after the super constructor returns, so these columns are null
	 * inside TableDefinition's constructor and are set by the time initialize runs.
	 */
	public ColumnDefinition command		= new ColumnDefinition("command", 1);
	public ColumnDefinition type			= new ColumnDefinition("type", 2);
	public ColumnDefinition memberA		= new ColumnDefinition("member_a", 3);
	public ColumnDefinition memberB		= new ColumnDefinition("member_b", 4);
	public ColumnDefinition data			= new ColumnDefinition("data", 5);	
	public ColumnDefinition channel		= new ColumnDefinition("channel", 6);	
	public ColumnDefinition globalId		= new ColumnDefinition("global_id", 7);	
	public ColumnDefinition version		= new ColumnDefinition("version", 8);
	public ColumnDefinition transactionId	= new ColumnDefinition("transaction_id", 9);
	public ColumnDefinition state			= new ColumnDefinition("state", 10);

	public CommandSchema(String tableName, String tableAlias) {
		super(tableName, tableAlias);
	}
	
	public static CommandSchema create(String tableName, String tableAlias){
		return createWithFlags(tableName, tableAlias, 0);
	}
	
	public static CommandSchema createWithFlags(String tableName, String tableAlias, int definitionFlags){
		CommandSchema schema = new CommandSchema(tableName, tableAlias);
		initialize(schema, definitionFlags);
		return schema;
	}
}
