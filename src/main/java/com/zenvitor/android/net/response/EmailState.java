/*
 * Maps integer email states to constants; fromValue scans values for a matching number and throws
 * IllegalArgumentException for an unknown one, for example 3.
 */
package com.zenvitor.android.net.response;

public enum EmailState {
    NONE(0),
    EXISTS(1),
    STATE_INVALID(2);

    public final int value;
    private EmailState(int val) {
        value = val;
    }

    public static EmailState fromValue(int value) {
        EmailState obj = null;
        for (EmailState e : EmailState.values()) {
            if (e.value == value) {
                obj = e;
                break;
            }
        }
        if (obj == null)
            throw new IllegalArgumentException("EEmailState - fromInt");
        return obj;
    }
}
