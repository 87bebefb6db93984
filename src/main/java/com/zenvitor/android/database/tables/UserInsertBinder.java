/*
 * Binds an IUser to UserDao.table's insert statement, which lists every column but _id, so each
 * column's index 1 to 18 is also its placeholder number. setId stores the given id on the user.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.servers.central.IUser;

class UserInsertBinder<T extends IUser> extends RowBinder<T>{
	@Override
	public String getSql(){
		return UserDao.table.getInsertSql();
	}
	
	@Override
	public void setId(IUser value, int id){
		value.setId(id);
	}
	
	@Override
	public void bind(IUser obj, SQLiteStatement statement){
		// Binding goes by column index, not statement order, which is why private settings can be
		// bound before public settings. Android's bindString throws on null, so every string
		// getter must return a non-null value.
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
	}
}
