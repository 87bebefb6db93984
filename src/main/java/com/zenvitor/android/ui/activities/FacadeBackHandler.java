package com.zenvitor.android.ui.activities;

import com.zenvitor.android.ui.settings.CanClickCallback;

class FacadeBackHandler implements CanClickCallback {
    final ActivityFacade facade;

    FacadeBackHandler(ActivityFacade facade) {
        this.facade = facade;
    }

    @Override
    public boolean canClick() {
        // Without a server binder, the sign-in request is remembered and the click is refused.
        // Otherwise SIGN_CREATE is shown and the click is allowed.
        if (facade.serverBinder != null)
            ActivityFacade.showState(facade, FacadeState.SIGN_CREATE, facade.session);
        else {
            facade.pendingSignIn = true;
            return false;
        }
        return true;
    }
}
