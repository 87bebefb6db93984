/*
 * Allows the click only when server status is known, and then shows the SIGN_CREATE screen;
 * otherwise it sets pendingSignIn on the facade and refuses the click.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.ui.settings.CanClickCallback;

class FacadeBackHandler implements CanClickCallback {
    final ActivityFacade facade;

    FacadeBackHandler(ActivityFacade facade) {
        this.facade = facade;
    }

    @Override
    public boolean canClick() {
        if (facade.serverStatus != null)
            facade.showScreen(FacadeState.SIGN_CREATE, facade.profile);
        else {
            facade.pendingSignIn = true;
            return false;
        }
        return true;
    }
}
