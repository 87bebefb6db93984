/*
 * Declares the user table's columns: user_id through private_version at indices 1 to 18 plus the
 * inherited _id at 0, 19 in all. The constructor is private, so tables come from create, which
 * always runs initialize with the given alias and index offset.
 */
package com.zenvitor.android.database.tables;

public class UserTable extends TableDefinition {
	public ColumnDefinition
		userIdColumn = new ColumnDefinition("user_id", 1),
		typeColumn = new ColumnDefinition("type", 2),
		firstNameColumn = new ColumnDefinition("first_name", 3),
		secondNameColumn = new ColumnDefinition("second_name", 4),
		lastNameColumn = new ColumnDefinition("last_name", 5),
		birthdayColumn = new ColumnDefinition("birthday", 6),
		genderColumn =new ColumnDefinition("gender", 7),
		avatarUrlColumn = new ColumnDefinition("avatar_url", 8),
		levelColumn = new ColumnDefinition("level", 9),
		dataColumn = new ColumnDefinition("data", 10),
		dataTypeColumn = new ColumnDefinition("data_type", 11),
		stateColumn = new ColumnDefinition("state", 12),
		versionColumn = new ColumnDefinition("version", 13),
		privateDataColumn = new ColumnDefinition("private_data", 14),
		publicDataColumn = new ColumnDefinition("public_data", 15),
		publicSettingsColumn = new ColumnDefinition("public_settings", 16),
		privateSettingsColumn = new ColumnDefinition("private_settings", 17),
		privateVersionColumn = new ColumnDefinition("private_version", 18);
	
	private UserTable(String tableName, String alias){
		super(tableName, alias);
	}
	
	public static UserTable create(String name, String alias){
		return create(name, alias, 0);
	}
	
	/**
	 * With an offset of 19, for example, _id becomes index 19 and user_id 20, placing the table
	 * after 19 earlier columns in a joined select.
	 */
	public static UserTable create(String name, String alias, int columnIndexOffset){
		UserTable table = new UserTable(name, alias);
		initialize(table, columnIndexOffset);
		return table;
	}
}
