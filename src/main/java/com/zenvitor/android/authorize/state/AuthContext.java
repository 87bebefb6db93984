/*
 * Holds the current auth state and passes each incoming response to it, letting the state pick its
 * successor.
 */
package com.zenvitor.android.authorize.state;

import com.zenvitor.android.authorize.AuthResponse;

public class AuthContext {
    private AuthState state;

    public AuthState getState() {
        return state;
    }

    void setState(AuthState state) {
        this.state = state;
    }

    /**
     * The first response goes to a fresh IdleState, which then chooses the real state from the
     * response code.
     */
    public void setResponse(AuthResponse response) {
        if (state == null)
            state = new IdleState();
        state.handle(this, response);
    }

    /**
     * True until setResponse has been called once.
     */
    public boolean isEmpty(){
        return state == null;
    }
}
