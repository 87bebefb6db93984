/*
 * Exit reasons, each holding a private code from 0 to 3.
 */
package com.zenvitor.android.model;

public enum ExitReason {
    PlayingCompleted(0),
    UserCanceled(1),
    ApplicationTerminated(2),
    RequestHelp(3);

    ExitReason(final int code) {
        this.code = code;
    }

    private final int code;
}
