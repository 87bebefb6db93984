/*
 * Unchecked database error that carries a message and no cause.
 */
package com.zenvitor.android.db.errors;

public class DbRuntimeException extends RuntimeException  {

    public DbRuntimeException(String detailMessage) {
        super(detailMessage);
    }
}
