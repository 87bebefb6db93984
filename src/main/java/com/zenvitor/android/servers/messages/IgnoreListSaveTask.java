/*
 * Runnable that loads an IgnoreList's stored set on an executor pool thread.
 */
package com.zenvitor.android.servers.messages;

class IgnoreListSaveTask implements Runnable {
    final IgnoreList owner;

    IgnoreListSaveTask(IgnoreList owner) {this.owner = owner; }

    @Override
    public void run() {
        owner.ensureLoaded();
    }
}
