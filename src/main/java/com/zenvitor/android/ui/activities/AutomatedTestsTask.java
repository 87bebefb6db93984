/*
 * Runnable that, when run, calls getServices on its ActivityAutomatedTests owner.
 */
package com.zenvitor.android.ui.activities;

class AutomatedTestsTask implements Runnable {

    final ActivityAutomatedTests owner;

    AutomatedTestsTask(ActivityAutomatedTests owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.getServices();
    }
}
