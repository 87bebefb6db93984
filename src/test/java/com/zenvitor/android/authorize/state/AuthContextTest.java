/*
 * Feeds AuthResponse values into AuthContext and checks which state object the context moves to,
 * and that the state keeps the exact response it was given.
 */
package com.zenvitor.android.authorize.state;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenvitor.android.authorize.AuthResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The maintenance state machine: a version gate is kept and shown, while a finished connection
 * check leaves nothing to show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthContextTest {

    @Test
    public void versionGateIsShownAndPingSuccessIsNot() {
        // A new context is empty before any response is set.
        AuthContext gated = new AuthContext();
        assertTrue(gated.isEmpty());
        AuthResponse gate = new AuthResponse(1).setVersionGated(true).setVersion("9.9");
        // A version-gated code 1 moves the context to ReauthState, which holds the same response
        // object, still not OK, for the screen to show.
        gated.setResponse(gate);
        assertTrue(gated.getState() instanceof ReauthState);
        assertSame(gate, gated.getState().getProfile());
        assertFalse(gated.getState().getProfile().isOk());

        AuthContext checked = new AuthContext();
        // An inactive -10, the result of a finished connection check, goes to RetryState, and its
        // response counts as OK, so there is nothing to show.
        checked.setResponse(new AuthResponse(-10).setVersionGated(false));
        assertTrue(checked.getState() instanceof RetryState);
        assertTrue(checked.getState().getProfile().isOk());
    }
}
