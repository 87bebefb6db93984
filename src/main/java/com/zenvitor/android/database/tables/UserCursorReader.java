/*
 * Turns a user-table cursor row into a User, going through UserDao's user cache keyed by the
 * user_id string. Column positions come from the UserTable given to the constructor, so that table
 * must describe the cursor's column order.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.servers.central.User;

public class UserCursorReader implements CursorReader<User>{

        private final UserTable table;

        public UserCursorReader(UserTable table) {
                this.table = table;
        }
        
    public User readUser(Cursor c, DatabasePath p) {
        // user_id is read first because it is the cache key.
        String userId = c.getString(table.userIdColumn.index);
            // A cache hit is returned as it is; the row's other columns are not read, so newer
            // values in the row do not reach the cached object.
            User user = UserDao.userCache.get(userId);
            if (user == null) {
                user = new User();
                // Each getter uses the column's index, offset included, as its cursor position.
                user.setId(c.getInt(table.idColumn.index));
                user.setUserId(userId);
                user.setType(c.getInt(table.typeColumn.index));
                user.setFirstName(c.getString(table.firstNameColumn.index));
                user.setSecondName(c.getString(table.secondNameColumn.index));
                user.setLastName(c.getString(table.lastNameColumn.index));
                user.setBirthday(c.getString(table.birthdayColumn.index));
                user.setGender(c.getInt(table.genderColumn.index));
                user.setAvatarUrl(c.getString(table.avatarUrlColumn.index));
                user.setLevel(c.getInt(table.levelColumn.index));
                user.setData(c.getString(table.dataColumn.index));
                user.setDataType(c.getInt(table.dataTypeColumn.index));
                user.setState(c.getInt(table.stateColumn.index));
                user.setVersion(c.getInt(table.versionColumn.index));
                user.setPublicData(c.getString(table.publicDataColumn.index));
                user.setPrivateData(c.getString(table.privateDataColumn.index));
                user.setPublicSettings(c.getString(table.publicSettingsColumn.index));
                user.setPrivateSettings(c.getString(table.privateSettingsColumn.index));
                user.setPrivateVersion(c.getInt(table.privateVersionColumn.index));
                // Handed to UserDao.cacheUser only after every field is set from the row.
                UserDao.cacheUser(user);
            }
            return user;
    }

        @Override
        public User read(Cursor c, DatabasePath p) {
                return readUser(c, p);
        }
}
