/*
 * State that stays in place until a response asks for reauthorization again or allows login. While
 * in it, the maintenance preference holds the response text.
 */
package com.zenvitor.android.authorize.state;

import com.zenvitor.android.authorize.AuthManager;
import com.zenvitor.android.authorize.AuthResponse;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.servers.messages.ChatServiceFacade;

public class ReauthState extends AuthState {

    public ReauthState(AuthResponse response) {
        super(response);
    }

    @Override
    public void handle(AuthContext context, AuthResponse response) {
        AuthState result = null;
        // A repeated reauth request replaces this state with a new one holding the latest
        // response, stores its text as maintenance and resets the chat service.
        if (response.isReauthRequired()){
            result = new ReauthState(response);
            AppPreferences.instance.setMaintenance(response.toString());
            ChatServiceFacade.reset();
        } else if (response.isLoginRequired() || (response.getCode() == -11 && !response.isValid())) {
            if (AuthManager.isVersionMatch()) {
                result = new IdleState();
                AppPreferences.instance.setMaintenance("");
            }
        }

        // In every other case the context keeps this state, along with its earlier response.
        if (result != null)
           context.setState(result);
    }
}
