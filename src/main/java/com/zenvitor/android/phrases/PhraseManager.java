/*
 * Caches phrase groups and review status per key, answers requests from that cache or a sync, and
 * batches changes into background saves. Every add or mark call counts one change and each tenth
 * one flushes: pending phrases and changed status are snapshotted, the stores reset, and a
 * SaveTask on the shared pool writes the snapshot. The stores and progress cache are created
 * lazily.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.history.PhraseHistoryEntry;
import com.zenvitor.android.cache.RecentPhrasesStore;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.phrasebook.SessionCallback;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.phrasebook.SessionResult;
import com.zenvitor.android.payload.PayloadCache;
import com.zenvitor.android.payload.PayloadSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhraseManager {

    private PhraseStore phraseStore;
    private StatusStore statusStore;
    private PayloadCache progress;
    private int saveCounter = 0;

    final PhraseStore getPhraseStore() {
        if (phraseStore == null)
            phraseStore = new PhraseStore();
        return phraseStore;
    }

    // Changes are written out after every tenth one.
    private void onChanged() {
        saveCounter++;
        // Example: the tenth change brings the counter to 10, flushes and restarts at 0, even if
        // flush returned early during a sync.
        if (saveCounter >= 10) {
            flush(false);
            saveCounter = 0;
        }
    }

    public PayloadCache getProgress() {
        if (progress == null)
            progress = new PayloadCache();
        return progress;
    }

    public void addPhrase(PhraseItem phrase)
    {
        getPhraseStore().addPhrase(phrase);
        onChanged();
    }

    public void checkPhrase(SessionRequest phrase, SessionCallback callback)
    {
        PhraseSet group = getPhraseStore().getGroup(phrase);
        ReviewSet status = getStatusStore().getStatus(phrase);
        // A missing or unloaded group marks the request forced, and missing or unloaded status
        // marks it fresh; MergeCallback merges only what these flags name.
        if (group == null || !group.isLoaded())
            phrase.setForced(true);
        if (status == null || !status.isLoaded())
            phrase.setFresh(true);
        if (phrase.isFresh() || phrase.isForced())
            new RecentPhrasesStore().syncPhrases(phrase, new MergeCallback(this, group, phrase, status, callback));
        else
            notifyResult(phrase, group.getPhrasesPreview(), status.getPhrases(), callback);
    }

    public void notifyResult(SessionRequest phrase, List<PhraseItem> onlineContinuation, List<PhraseItem> offlineHints, SessionCallback callback)
    {
        if (callback != null) {
            SessionResult message = new SessionResult();
            message.code = phrase.getKind();
            message.categoryId = phrase.getSubKind();
            // Both lists are copied into the message, so later changes to the cached sets do not
            // reach it.
            message.items = new ArrayList<>(onlineContinuation);
            message.extras = new ArrayList<>(offlineHints);
            callback.onMessage(message);
        }
    }

    public void flush(boolean force) {
        if (isSyncing())
            return;

        // Snapshots come before the resets; getNonEmptyPhrases also drains each group's pending
        // list as it goes.
        Map<Integer, List<PhraseHistoryEntry>> states = getStatusStore().getStatusMap();
        Map<Integer, List<PhraseItem>> phrases = getPhraseStore().getNonEmptyPhrases();
        // A normal flush keeps cached data and clears only change flags and pending lists; a
        // forced one empties every review and phrase set, so the next checkPhrase syncs again.
        if (!force) {
            getStatusStore().resetAll();
            getPhraseStore().clearPendingAll();
        } else  {
            getStatusStore().clearChanged();
            getPhraseStore().resetAll();
        }
        if (states.size() > 0 || phrases.size() > 0) {
            SaveTask task = new SaveTask(this, phrases, states);
            ExecutorPools.pool.execute(task);
        }
    }

    public boolean isSyncing() {
        // While the progress entry at key 1 needs a download, flush does nothing.
        return ((PayloadSource) getProgress().get(1)).needsDownload();
    }

    public boolean isKnown(PhraseItem phrase) {
        return getStatusStore().isKnown(phrase);
    }

    public StatusStore getStatusStore() {
        if (statusStore == null)
            statusStore = new StatusStore();
        return statusStore;
    }

    public void markSeen(PhraseItem phrase) {
        getStatusStore().addSeen(phrase);
        onChanged();
    }

    public void markNew(PhraseItem phrase) {
        getStatusStore().addNew(phrase);
        onChanged();
    }

    public void markRepeated(PhraseItem phrase) {
        getStatusStore().incrementCount(phrase);
        onChanged();
    }

}
