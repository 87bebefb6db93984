/*
 * Checked exception declared by the DAO write methods, thrown either bare or wrapping a cause.
 */
package com.zenvitor.android.db.errors;

public class DbException extends Exception {

    public DbException() {
        super();
    }

    public DbException(Throwable cause){
        super(cause);
    }
}
