/*
 * Passes a facade state change on to the facade's account-created handler, reached through the
 * auth callback's parent chain, and does so only for ACCOUNT_CREATED.
 */
package com.zenvitor.android.ui.activities;

class AccountCreatedListener implements StateListener {
    final AuthResultCallback parent;

    AccountCreatedListener(AuthResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onStateChanged(FacadeState newState) {
        if (newState == FacadeState.ACCOUNT_CREATED)
            parent.parent.facade.onAccountCreated();
    }
}
