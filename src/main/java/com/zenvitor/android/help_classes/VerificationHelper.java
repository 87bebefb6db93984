/*
 * Returns 1 when the profile's public role is NOT_VERIFIED and 0 otherwise, including for a null
 * profile.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.model.RoleType;

public class VerificationHelper {

    public static int getUnverifiedFlag(AuthorizeBase profile) {
        return  profile != null && profile.getPublicProfile().getRoleType() == RoleType.NOT_VERIFIED ? 1 : 0;
    }
}
