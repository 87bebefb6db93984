/*
 * Checks AuthState.isRegistered over combinations of token and registration value.
 */
package com.zenvitor.android.help_classes.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A stored session counts as signed in only with a token and a finished registration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthStateTest {

    @Test
    public void registeredNeedsTokenAndRegistrationOne() {
        // Only a non-empty token paired with registration 1 counts. An empty or null token fails,
        // and registration 0 or 2 fails even with a token, so 2 does not pass just by being
        // positive.
        assertTrue(new AuthState("token", 1).isRegistered());
        assertFalse(new AuthState("", 1).isRegistered());
        assertFalse(new AuthState(null, 1).isRegistered());
        assertFalse(new AuthState("token", 0).isRegistered());
        assertFalse(new AuthState("token", 2).isRegistered());
        assertFalse(AuthState.EMPTY.isRegistered());
    }
}
