/*
 * Binds an IUser to UserDao.table's update statement: SET assigns every column but _id at
 * placeholders 1 to 18, each bound at its column index, and the WHERE _id placeholder comes last.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.servers.central.IUser;

class UserUpdateBinder<T extends IUser> extends RowBinder<T>{
	@Override
	public String getSql(){
		return UserDao.table.getUpdateSql();
	}
	
	@Override
	public void bind(IUser obj, SQLiteStatement statement){
		// Binding order does not matter since each value goes to its column's index; a null string
		// makes Android's bindString throw.
		UserDao.table.userIdColumn.bindString(statement, obj.getUserId());
		UserDao.table.typeColumn.bindInt(statement, obj.getType());
		UserDao.table.firstNameColumn.bindString(statement, obj.getFirstName());
		UserDao.table.secondNameColumn.bindString(statement, obj.getSecondName());
		UserDao.table.lastNameColumn.bindString(statement,  obj.getLastName());
		UserDao.table.birthdayColumn.bindString(statement, obj.getBirthday());
		UserDao.table.genderColumn.bindInt(statement, obj.getGender());
		UserDao.table.avatarUrlColumn.bindString(statement, obj.getAvatarUrl());
		UserDao.table.levelColumn.bindInt(statement, obj.getLevel());
		UserDao.table.dataColumn.bindString(statement, obj.getData());
		UserDao.table.dataTypeColumn.bindInt(statement, obj.getDataType());
		UserDao.table.stateColumn.bindInt(statement, obj.getState());
		UserDao.table.versionColumn.bindInt(statement, obj.getVersion());
		UserDao.table.publicDataColumn.bindString(statement, obj.getPublicData());
		UserDao.table.privateDataColumn.bindString(statement, obj.getPrivateData());
		UserDao.table.privateSettingsColumn.bindString(statement, obj.getPrivateSettings());
		UserDao.table.publicSettingsColumn.bindString(statement, obj.getPublicSettings());
		UserDao.table.privateVersionColumn.bindInt(statement, obj.getPrivateVersion());
		
		// For a UserTable getColumnCount is 19 with _id counted, which is the number of the WHERE
		// placeholder, so the row is matched by the user's id.
		statement.bindLong(UserDao.table.getColumnCount(), obj.getId());
	}
}
