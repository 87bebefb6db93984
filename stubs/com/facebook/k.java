// Stand-in for Facebook's callback manager (obfuscated com.facebook.k) as the code calls it.
package com.facebook;

import android.content.Intent;

public interface k {

    /** Hands an activity result on; true when it was Facebook's. */
    boolean a(int requestCode, int resultCode, Intent data);
}
