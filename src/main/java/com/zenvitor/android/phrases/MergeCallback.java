/*
 * Receives the result of a sync started by PhraseManager.checkPhrase, merges it into the cached
 * phrase group and review status as the request's flags ask, then reports the combined result.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.servers.phrasebook.SessionCallback;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.phrasebook.SessionResult;

class MergeCallback extends SessionCallback {
    final PhraseManager manager;
    final PhraseSet group;
    final SessionRequest phrase;
    final ReviewSet status;
    final SessionCallback callback;

    MergeCallback(
            PhraseManager manager, PhraseSet group, SessionRequest phrase,
            ReviewSet status, SessionCallback callback) {
        this.manager = manager;
        this.group = group;
        this.phrase = phrase;
        this.status = status;
        this.callback = callback;
    }

    @Override
    public void onMessage(SessionResult message) {
        super.onPhrasesLoaded(message);
        PhraseSet newGroup = group;
        // Only a forced request replaces the phrase group, and only a fresh one reloads the
        // status; otherwise the cached objects are reused as they are.
        if (phrase.isForced())
            newGroup = manager.getPhraseStore().mergeGroup(group, phrase, message);

        ReviewSet newStatus = status;
        if (phrase.isFresh())
            newStatus = manager.getStatusStore().mergeStatus(status, phrase, message);

        // checkPhrase sets these flags whenever a cached object is null or unloaded, which keeps
        // newGroup and newStatus non-null here.
        manager.notifyResult(phrase, newGroup.getPhrasesPreview(), newStatus.getPhrases(), callback);
    }
}
