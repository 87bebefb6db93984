// Stand-in for Facebook's callback manager factory (obfuscated com.facebook.l) as the code calls it: the
// manager it makes owns no activity result, since the sign-in stand-in starts no activity.
package com.facebook;

public final class l {

    public static k a() {
        return (requestCode, resultCode, data) -> false;
    }
}
