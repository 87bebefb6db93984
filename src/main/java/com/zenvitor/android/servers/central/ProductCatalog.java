/*
 * Process-wide catalog state: an atomic reference to the current snapshot, a set of listeners, and
 * a receiver registered at class load for product broadcasts. load either replays cached items to
 * a callback or starts a loader task on the shared pool, and that task later swaps in its snapshot
 * with compare-and-set. buildSnapshot orders items as in-progress first, then installed, then the
 * rest.
 */
package com.zenvitor.android.servers.central;

import android.support.v4.content.LocalBroadcastManager;

import com.zenvitor.android.chat.ItemPresenter;
import com.zenvitor.android.download.InstallState;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.receivers.ReceiverProduct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class ProductCatalog {

    private static final ReceiverProduct receiver = new CatalogReceiver();
    private static Comparator<ItemPresenter> scoreComparator = new ScoreComparator();
    private static Comparator<ItemPresenter> priorityComparator = new PriorityComparator();
    private static Set<ListCallback> listeners;
    static AtomicReference<CatalogSnapshot> state;

    static {
        // Registration runs once, when the class is first used, so the program controller must be
        // available by then.
        LocalBroadcastManager.getInstance(AppUtils.getProgramController()).registerReceiver(receiver, ReceiverProduct.getIntentFilter());
        listeners = new HashSet<>();
        state = new AtomicReference<>(CatalogSnapshot.EMPTY);
    }

    /**
     * Puts EMPTY back into a new reference object, so the next load starts a task.
     */
    public static void reset() {
        state = new AtomicReference<>(CatalogSnapshot.EMPTY);
    }

    public static void addListener(ListCallback callback) {
        listeners.add(callback);
    }

    public static void load(ListCallback callback, boolean rebuild) {
        CatalogSnapshot snapshot = state.get();
        List<ItemPresenter> items = snapshot.getItems();
        // Example: with an empty cached list, or with rebuild true, a task is started with limit
        // 3, and the callback hears back only after the task finishes; otherwise the cached items
        // are delivered at once on the calling thread.
        if (items.isEmpty() || rebuild)
            new CatalogLoadTask(snapshot, callback).executeOnExecutor(ExecutorPools.pool, 3);
        else
            callback.onItems(items);
    }

    /**
     * This is the number of active items in the current snapshot, and it is 0 before any load.
     */
    public static int getCount() {
        return state.get().getCount();
    }

    public static void removeListener(ListCallback callback) {
        listeners.remove(callback);
    }

    static void notifyListeners(List<ItemPresenter> value) {
        for (ListCallback callback : listeners)
            callback.onItems(value);
    }

    static CatalogSnapshot buildSnapshot(List<ItemPresenter> value) {
        List<ItemPresenter> contents = new ArrayList<>(value.size());
        List<ItemPresenter> installed = new ArrayList<>();
        List<ItemPresenter> active = new ArrayList<>();
        List<ItemPresenter> passive = new ArrayList<>();

        for (ItemPresenter item : value) {
            InstallState status = item.getState();
            // Any state other than NONE and INSTALLED counts as active. Installed items also need
            // a positive id, so an INSTALLED item with id 0 or less falls through to passive along
            // with the NONE items.
            if (status != InstallState.NONE && status != InstallState.INSTALLED)
                active.add(item);
            else if (status == InstallState.INSTALLED && item.getId() > 0)
                installed.add(item);
            else
                passive.add(item);
        }

        // The active and installed groups go largest size first, and passive items go by ascending
        // version; for example, active sizes 5 and 9 end up in the order 9, 5.
        Collections.sort(active, scoreComparator);
        Collections.sort(installed, scoreComparator);
        Collections.sort(passive, priorityComparator);

        contents.addAll(active);
        contents.addAll(installed);
        contents.addAll(passive);

        return new CatalogSnapshot(contents, active.size());
    }

}
