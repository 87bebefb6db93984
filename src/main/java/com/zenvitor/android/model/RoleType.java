/*
 * Role types with codes 0 to 2, from NOT_VERIFIED to VIP.
 */
package com.zenvitor.android.model;

public enum RoleType {

    NOT_VERIFIED(0), VERIFIED(1), VIP(2);

    RoleType(int code) {
        this.code = code;
    }

    /**
     * Looks up the role by code, so fromCode(2) is VIP; other codes throw
     * IllegalArgumentException.
     */
    public static RoleType fromCode(int code) {
        RoleType result = null;
        for (RoleType rt : RoleType.values())
            if (rt.code == code) {
                result = rt;
                break;
            }
        if (result == null)
            throw new IllegalArgumentException("ERoleType - fromInt");
        return result;
    }

    public final int code;
}
