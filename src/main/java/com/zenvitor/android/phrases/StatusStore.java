/*
 * Keeps one ReviewSet per integer key in a SparseArray; mergeStatus and getStatus key by the
 * request's kind, while the per-phrase calls key by the phrase's fbId and create an empty set when
 * none exists.
 */
package com.zenvitor.android.phrases;

import android.util.SparseArray;

import com.zenvitor.android.history.PhraseHistoryEntry;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.phrasebook.SessionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusStore {
    private SparseArray<ReviewSet> statusById = new SparseArray<>();

    public ReviewSet mergeStatus(ReviewSet status, SessionRequest phrase, SessionResult message) {
        if (status == null) {
            status = new ReviewSet();
            statusById.put(phrase.getKind(), status);
        }
        status.load(message.hints);
        return status;
    }

    public ReviewSet getStatus(SessionRequest phrase) {
        return statusById.get(phrase.getKind());
    }

    public Map<Integer, List<PhraseHistoryEntry>> getStatusMap() {
        Map<Integer, List<PhraseHistoryEntry>> result = new HashMap<>();
        // Only sets with the changed flag are included, each copied into a new list of its
        // entries.
        for (int i = 0; i < statusById.size(); i++) {
            int phraseBookId = statusById.keyAt(i);
            ReviewSet status = statusById.get(phraseBookId);
            if (status.isChanged())
                result.put(phraseBookId, new ArrayList<>(status.getEntries().values()));
        }

        return result;
    }

    public void addNew(PhraseItem newPhrase) {
        ReviewSet status = statusById.get(newPhrase.getFbId());
        if (status == null) {
            status = new ReviewSet();
            statusById.put(newPhrase.getFbId(), status);
        }
        status.add(newPhrase);
    }

    /**
     * Clears only the changed flags; entries and loaded state stay, so cached status survives a
     * normal flush.
     */
    public void resetAll() {
        for (int i = 0; i < statusById.size(); i++) {
            ReviewSet status = statusById.valueAt(i);
            status.clearChanged();
        }
    }

    /**
     * Seeing a phrase removes its entry, so isKnown then returns false; a set is created first
     * even when nothing is removed.
     */
    public void addSeen(PhraseItem phrase) {
        ReviewSet status = statusById.get(phrase.getFbId());
        if (status == null) {
            status = new ReviewSet();
            statusById.put(phrase.getFbId(), status);
        }
        status.remove(phrase);
    }

    /**
     * Resets every set fully, dropping entries and the loaded flag, so the next request for that
     * kind is marked fresh.
     */
    public void clearChanged() {
        for (int i = 0; i < statusById.size(); i++) {
            ReviewSet status = statusById.valueAt(i);
            status.reset();
        }
    }

    public void incrementCount(PhraseItem phrase) {
        ReviewSet status = statusById.get(phrase.getFbId());
        if (status == null) {
            status = new ReviewSet();
            statusById.put(phrase.getFbId(), status);
        }
        // With a newly created set the increment finds no entry and changes nothing.
        status.incrementCount(phrase);
    }

    public boolean isKnown(PhraseItem phrase) {
        ReviewSet status = statusById.get(phrase.getFbId());
        return status != null && status.contains(phrase);
    }

}
