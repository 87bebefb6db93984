/*
 * Keeps one PhraseSet per integer key and converts between them and sync results or pending saves.
 * mergeGroup and getGroup key by the request's kind, addPhrase by the phrase's fbId, all in the
 * same map.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.phrasebook.SessionResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhraseStore {

    private Map<Integer, PhraseSet> groups = new HashMap<>();

    /**
     * Keeps only items of type PHRASE, dropping categories and system items, and casts them to
     * PhraseItem.
     */
    private List<PhraseItem> filterPhrases(Collection<BaseItem> items) {
        List<PhraseItem> result = new ArrayList<>(items.size());
        for(BaseItem item: items) {
            if (item.getType() == ItemType.PHRASE) {
                result.add((PhraseItem)item);
            }
        }
        return result;
    }

    public PhraseSet mergeGroup(PhraseSet group, SessionRequest request, SessionResult message)
    {
        // A missing group is created and registered under the request kind before loading, so
        // later getGroup calls find it.
        if (group == null) {
            group = new PhraseSet();
            groups.put(request.getKind(), group);
        }
        group.setPhrases(filterPhrases(message.items));
        return group;
    }

    public PhraseSet getGroup(SessionRequest request)
    {
        return groups.get(request.getKind());
    }

    public Map<Integer, List<PhraseItem>> getNonEmptyPhrases() {
        Map<Integer, List<PhraseItem>> result = new HashMap<>();
        for(Map.Entry<Integer, PhraseSet> group: groups.entrySet()) {
            // Draining empties each group's pending list, and only groups that had pending phrases
            // appear in the result.
            List<PhraseItem> pending = group.getValue().drainPending();
            if (pending.size() > 0) {
                result.put(group.getKey(), pending);
            }
        }
        return result;
    }

    public void addPhrase(PhraseItem newPhrase) {
        PhraseSet group = groups.get(newPhrase.getFbId());
        if (group == null) {
            group = new PhraseSet();
            groups.put(newPhrase.getFbId(), group);
        }
        group.addPhrase(newPhrase);
    }

    public void resetAll() {
        for(Map.Entry<Integer, PhraseSet> group: groups.entrySet()) {
            group.getValue().reset();
        }
    }

    public void clearPendingAll() {
        for(Map.Entry<Integer, PhraseSet> group: groups.entrySet()) {
            group.getValue().clearPending();
        }
    }
}
