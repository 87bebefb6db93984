/*
 * Turns one command-table cursor row into a SessionData. It reads each value at the column index
 * held by the CommandSchema given to the constructor, and read forwards to readChatSession.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.database.tables.schemas.CommandSchema;
import com.zenvitor.android.servers.session.SessionData;

public class CommandCursorMapper implements CursorReader<SessionData> {
        private final CommandSchema columns;

        public CommandCursorMapper(CommandSchema table) {
            this.columns = table;
        }

        /**
         * Some columns feed differently named setters: transactionId fills targetId and state
         * fills sequence, the same pairing the insert and update writers use when binding. The
         * config argument is not read.
         */
        public SessionData readChatSession(Cursor cursor, DatabasePath config) {
            SessionData session = new SessionData();
            session.setSessionId(cursor.getInt(columns.idColumn.index));
            session.setGlobalId(cursor.getInt(columns.globalId.index));
            session.setDataType(cursor.getInt(columns.type.index));
            session.setData(cursor.getString(columns.data.index));
            session.setVersion(cursor.getInt(columns.version.index));
            session.setChannel(cursor.getInt(columns.channel.index));
            session.setCommand(cursor.getInt(columns.command.index));
            session.setMemberA(cursor.getString(columns.memberA.index));
            session.setMemberB(cursor.getString(columns.memberB.index));
            session.setTargetId(cursor.getInt(columns.transactionId.index));
            session.setSequence(cursor.getInt(columns.state.index));
            return session;
        }

        @Override
        public SessionData read(Cursor cursor, DatabasePath config) {
            return readChatSession(cursor, config);
        }
    }
