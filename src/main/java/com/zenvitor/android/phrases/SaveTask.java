/*
 * Writes one flush snapshot to the database off the calling thread, then updates the stored sync
 * state. phrases maps keys to recent phrase lists and states maps keys to history entry lists, as
 * built by PhraseManager.flush.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.database.tables.FavoritesDao;
import com.zenvitor.android.database.tables.RecentPhraseDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.payload.PayloadSource;
import com.zenvitor.android.payload.PhraseStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

class SaveTask implements Runnable {
    final PhraseManager manager;
    final Map phrases;
    final Map states;

    SaveTask(PhraseManager manager, Map phrases, Map states) {
        this.manager = manager;
        this.phrases = phrases;
        this.states = states;
    }

    @Override
    public void run() {
        try {
            // The limit of 20 matches the most drainPending puts in each list.
            if (phrases.size() > 0)
                new RecentPhraseDao().replaceAll(phrases, 20);
            if (states.size() > 0) {
                FavoritesDao dao = new FavoritesDao();
                // Rows for every key in the snapshot are removed before the flattened entries are
                // inserted, so each key's stored history is replaced as a whole.
                dao.removeAll(states.keySet());
                List items = new ArrayList();
                for (Object list : states.values())
                    items.addAll((Collection) list);
                dao.insertAll(items);
            }

            PhraseStatus syncState = Authorizer.getUserStorage().getPayloads().get(1);
            // A new current stamp and revision 2 are set only while no change is pending; the
            // attempt count rises on every successful run.
            if (!syncState.isChanged()) {
                syncState.setCurrent(PhraseStatus.currentDateStamp());
                syncState.setRevision(2);
            }
            syncState.setAttempts(syncState.getAttempts() + 1);
            Authorizer.getUserStorage().savePayloads();
            ((PayloadSource) manager.getProgress().get(1)).load(false);
        } catch (Exception ex) {
            // Any exception is logged and ends the run, so a failed write skips the sync-state
            // update and the attempt count.
            AppLog.log(ex);
        }
    }
}
