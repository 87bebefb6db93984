/*
 * Runnable that, when run, calls loadAccounts(true, false) on its ActivityFacade.
 */
package com.zenvitor.android.ui.activities;

class FacadeDeferredTask implements Runnable {
    final ActivityFacade facade;

    FacadeDeferredTask(ActivityFacade facade) {
        this.facade = facade;
    }

    @Override
    public void run() {
        facade.loadAccounts(true, false);
    }
}
