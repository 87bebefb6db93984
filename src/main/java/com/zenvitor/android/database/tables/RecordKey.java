/*
 * An order number and a key string, bound by KeyStatement as user id and language.
 */
package com.zenvitor.android.database.tables;

public interface RecordKey {

    int getOrder();
    String getKey();
}
