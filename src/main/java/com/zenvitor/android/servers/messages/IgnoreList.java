/*
 * Keeps a set of tags from the signed-in user's storage that can be toggled in and out, each
 * toggle written straight back. The set loads at construction or on a pool thread, and every read
 * or toggle first ensures it is loaded.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.config.SessionPreferences;
import com.zenvitor.android.servers.ExecutorPools;

import java.util.HashSet;
import java.util.Set;

public class IgnoreList {

    /**
     * Volatile so the unsynchronized null check in ensureLoaded sees a set fully assigned by
     * another thread.
     */
    private volatile Set<String> ignored;

    public IgnoreList(boolean async) {
        if (async) submitLoad();
        else ensureLoaded();
    }

    private void submitLoad() {
        ExecutorPools.pool.execute(new IgnoreListSaveTask(this));
    }

    final void ensureLoaded() {
        if (ignored != null) return;
        synchronized (this) {
            if (ignored == null) {
                SessionPreferences storage = Authorizer.getUserStorage();
                if (storage == null) try {
                    if (Authorizer.getSession() != null)
                        storage = Authorizer.getUserStorage();
                } catch (Exception ignored) {
                }
                // Without storage the set starts empty, and toggles are not persisted because
                // saveIgnored also skips a null storage.
                ignored = storage == null ? new HashSet<String>() : storage.getNewChats();
            }
        }
    }

    private void saveIgnored() {
        SessionPreferences storage = Authorizer.getUserStorage();
        if (storage != null) storage.setNewChats(ignored);
    }

    public boolean isIgnored(String tag) {
        ensureLoaded();
        return ignored.contains(tag);
    }

    public void toggleIgnored(String tag) {
        ensureLoaded();
        if (!ignored.add(tag))
            ignored.remove(tag);
        saveIgnored();
    }
}
