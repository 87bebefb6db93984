/*
 * State reached for codes other than -1 and 1; it always hands the next response to stateFor.
 */
package com.zenvitor.android.authorize.state;

import com.zenvitor.android.authorize.AuthResponse;
import com.zenvitor.android.servers.messages.ChatServiceFacade;

public class RetryState extends AuthState {

    public RetryState(AuthResponse response) {
        super(response);
    }

    @Override
    public void handle(AuthContext context, AuthResponse response) {
        // The chat service is reset first only for a valid response that asks for a refresh. A
        // null response passes this check and then fails inside stateFor.
        if (response != null && response.isValid() && response.isRefreshRequired())
            ChatServiceFacade.reset();
        context.setState(stateFor(response));
    }
}
