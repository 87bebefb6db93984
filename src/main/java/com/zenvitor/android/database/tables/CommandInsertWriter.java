/*
 * Binds a Session's fields to the TCommands insert statement of the shared CommandDao.TABLE
 * schema. Each value goes to its column's parameter through the ColumnDefinition bind helpers, and
 * setId stores any id it is given as the session id.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.servers.session.Session;

class CommandInsertWriter<T extends Session> extends RowBinder<T> {

    @Override
    public String getSql() {
        return CommandDao.TABLE.getInsertSql();
    }

    @Override
    public void setId(T obj, int id) {
        obj.setSessionId(id);
    }

    @Override
    public void bind(T obj, SQLiteStatement statement) {
        // The global_id column receives the session id, while the target id goes to transactionId
        // and the sequence to state.
        CommandDao.TABLE.globalId.bindInt(statement, obj.getSessionId());
        CommandDao.TABLE.data.bindString(statement, obj.getData());
        CommandDao.TABLE.type.bindInt(statement, obj.getDataType());
        CommandDao.TABLE.version.bindInt(statement, obj.getVersion());
        CommandDao.TABLE.channel.bindInt(statement, obj.getChannel());
        CommandDao.TABLE.command.bindInt(statement, obj.getCommand());
        CommandDao.TABLE.memberA.bindString(statement, obj.getMemberA());
        CommandDao.TABLE.memberB.bindString(statement, obj.getMemberB());
        CommandDao.TABLE.transactionId.bindInt(statement, obj.getTargetId());
        CommandDao.TABLE.state.bindInt(statement, obj.getSequence());
    }
}
