/*
 * The two file size choices; FileTypeRequest sends SMALL as "small" and any other value as "big".
 */
package com.zenvitor.android.network.request;

public enum FileSize {
    SMALL,
    BIG
}
