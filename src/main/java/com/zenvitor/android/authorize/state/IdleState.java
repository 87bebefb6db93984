/*
 * Starting state with an empty response that moves on as soon as any response arrives.
 */
package com.zenvitor.android.authorize.state;

import com.zenvitor.android.authorize.AuthResponse;

public class IdleState extends AuthState {

    public IdleState() {
        super(AuthResponse.EMPTY);
    }

    @Override
    public void handle(AuthContext context, AuthResponse response) {
        // Each response replaces this state.
        context.setState(stateFor(response));
    }

}
