/*
 * Ordering choices that AbstractRecordDao.sortClause turns into ORDER BY fragments; NONE adds
 * none.
 */
package com.zenvitor.android.database.tables;

public enum SortOrder {
    NONE,
    BY_SORT_KEY,
    BY_NAME,
    BY_PARENT_ID_and_SORT_KEY
}
