/*
 * Cause of a user session start; UserSessionTracker sends its name as the "Reason" analytics
 * value.
 */
package com.zenvitor.android.help_classes;

public enum SessionReason {
    Resume,
    Login,
    Registration
}
