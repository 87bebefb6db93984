/*
 * Speed-test kinds run in declaration order; NONE is skipped, and each download precedes the
 * upload that reuses its data.
 */
package com.zenvitor.android.help_classes;

public enum TestType {
    NONE,
    CHAT_SERVER_EMPTY,
    CHAT_SERVER_SMALL,
    CHAT_SERVER_MEDIUM,
    SESSION_SERVER_EMPTY,
    SESSION_SERVER_SMALL,
    SESSION_SERVER_MEDIUM,
    CENTRAL_SERVER_EMPTY,
    CENTRAL_SERVER_SMALL,
    CENTRAL_SERVER_MEDIUM,
    DOWNLOAD_FILE_SMALL,
    UPLOAD_FILE_SMALL,
    DOWNLOAD_FILE_MEDIUM,
    UPLOAD_FILE_MEDIUM
}
