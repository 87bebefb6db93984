/*
 * A checked exception that carries the ResponseBody of an authorization error from RequestAttempt,
 * which RequestRace throws again.
 */
package com.zenvitor.android.help_classes.network;

import com.zenvitor.android.net.response.ResponseBody;

public class RequestException extends Exception {
    private ResponseBody error;

    public RequestException(ResponseBody error) {
        this.error = error;
    }

    public ResponseBody getError() {
        return error;
    }
}
