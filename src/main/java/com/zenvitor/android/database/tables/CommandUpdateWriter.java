/*
 * Binds a Session to the TCommands update statement: the same ten column values as the insert
 * writer, followed by the row id.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.servers.session.Session;

class CommandUpdateWriter<T extends Session> extends RowBinder<T> {

    @Override
    public String getSql() {
        return CommandDao.TABLE.getUpdateSql();
    }

    @Override
    public void bind(T obj, SQLiteStatement statement) {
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
        // The row id is bound at the parameter index equal to the table's column count, so the
        // update SQL must have its id placeholder at that position, after the column values.
        statement.bindLong(CommandDao.TABLE.getColumnCount(), obj.getId());
    }
}
