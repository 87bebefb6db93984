// Stand-in for Facebook's result callback (obfuscated com.facebook.n) as the code implements it.
package com.facebook;

public interface n<RESULT> {

    /** Signed in. */
    void a(RESULT result);

    /** The user cancelled. */
    void a();

    /** Sign-in failed. */
    void a(p error);
}
