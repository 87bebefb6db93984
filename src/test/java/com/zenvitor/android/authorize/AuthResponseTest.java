/*
 * Checks AuthResponse, the reply that decides whether the maintenance screen opens. A reply built
 * in code, or parsed from server JSON, must survive toString and a second parse. Plain text must
 * be refused. isOk must turn false for the active or version-gated replies tried here, and
 * canRetry must hold only for the active codes -10 and -11 among the cases below.
 */
package com.zenvitor.android.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The maintenance reply: what counts as maintenance, what may be retried, and that its stored
 * form reads back the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthResponseTest {

    @Test
    public void storedFormReadsBack() throws JSONException {
        // A version-gated code 1 reply with a version. Reading its toString back must keep the
        // code, the gate and the version, and the read copy must report that reauthorization is
        // required.
        AuthResponse gate = new AuthResponse(1).setVersionGated(true).setVersion("2.3");
        AuthResponse read = new AuthResponse(gate.toString());
        assertEquals(1, read.getCode());
        assertTrue(read.isVersionGated());
        assertEquals("2.3", read.getVersion());
        assertTrue(read.isReauthRequired());

        // A server-style JSON reply with code 0, a title and a message. Its code must also survive
        // a second toString round trip.
        AuthResponse server = new AuthResponse("{\"code\":0,\"title\":\"T\",\"message\":\"M\",\"active\":true}");
        assertEquals("T", server.getTitle());
        assertEquals("M", server.getMessage());
        assertEquals(0, new AuthResponse(server.toString()).getCode());
    }

    @Test(expected = JSONException.class)
    public void plainTextIsNoReply() throws JSONException {
        // Text that is not JSON makes the constructor throw JSONException, so a plain error page
        // is not taken for a reply.
        new AuthResponse("Service Unavailable");
    }

    @Test
    public void onlyActiveOrGatedRepliesAreMaintenance() {
        assertTrue(AuthResponse.OK.isOk());
        assertTrue(AuthResponse.DEFAULT.isLoginRequired());
        // A finished ping gives an inactive -10, which must not open the maintenance screen.
        assertTrue(new AuthResponse(-10).setVersionGated(false).isOk());
        // The same code -10 marked active is not OK, and a version-gated code 1 is not OK either;
        // either one would open the maintenance screen.
        assertFalse(new AuthResponse(-10).setActive(true).isOk());
        assertFalse(new AuthResponse(1).setVersionGated(true).isOk());
    }

    @Test
    public void versionGateCannotBeRetried() {
        // Active -10 and -11 may be retried. A bare code 1, an active code 2 and a version-gated
        // code 0 may not, so for code 0 the gate alone blocks a retry.
        assertTrue(new AuthResponse(-10).setActive(true).canRetry());
        assertTrue(new AuthResponse(-11).setActive(true).canRetry());
        assertFalse(new AuthResponse(1).canRetry());
        assertFalse(new AuthResponse(2).setActive(true).canRetry());
        assertFalse(new AuthResponse(0).setVersionGated(true).canRetry());
    }
}
