/*
 * Adapts a ServerFetchTask into a RecordKey whose order is the task's account id and whose key is
 * the locale of its server entry.
 */
package com.zenvitor.android.help_classes.config;

import com.zenvitor.android.database.tables.RecordKey;

class ServerFetchRecordKey implements RecordKey {
    final ServerFetchTask task;

    ServerFetchRecordKey(ServerFetchTask task) {
        this.task = task;
    }

    @Override
    public int getOrder() {
        return task.account.getId();
    }

    @Override
    public String getKey() {
        return task.serverInfo.getLocale();
    }
}
