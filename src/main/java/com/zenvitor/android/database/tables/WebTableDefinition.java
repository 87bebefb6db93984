/*
 * Column set for TWeb: state, type, date and data at indices 1 to 4 after _id, with no alias.
 * create, the only way to build one, runs initialize with no index offset.
 */
package com.zenvitor.android.database.tables;

public class WebTableDefinition extends TableDefinition {
	public ColumnDefinition stateColumn = new ColumnDefinition("state", 1),						//int 
		  typeColumn = new ColumnDefinition("type", 2),										//String
		  dateColumn = new ColumnDefinition("date", 3),										//long
		  dataColumn = new ColumnDefinition("data", 4);										//String
	
	private WebTableDefinition(String name){
		super(name);
	}
	
	static WebTableDefinition create(String name){
		WebTableDefinition table = new WebTableDefinition(name);
		initialize(table);
		return table;
	}
}
