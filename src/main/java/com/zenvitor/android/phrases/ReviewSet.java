/*
 * Tracks review history per phrase id for one group, with a loaded flag set by load and a changed
 * flag set by local edits and cleared by the owner after saving.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.history.PhraseHistoryEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewSet {
    private boolean changed;
    private boolean loaded;
    private Map<Integer, PhraseHistoryEntry> entries = new HashMap<>();

    public void load(List<PhraseHistoryEntry> phrases) {
        // Loading marks the set loaded but not changed, keeps existing entries and lets later
        // entries overwrite earlier ones with the same id.
        loaded = true;
        for(PhraseHistoryEntry history: phrases)
            entries.put(history.getPhraseId(), history);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean contains(PhraseItem phrase) {
        return entries.get(phrase.getPhraseId()) != null;
    }

    public List<PhraseItem> getPhrases() {
        // Entries without an item are skipped; order follows the HashMap and is not fixed.
        List<PhraseItem> phrases = new ArrayList<>();
        for(PhraseHistoryEntry phrase : entries.values()) {
            if (phrase.getItem() != null)
                phrases.add(phrase.getItem());
        }
        return phrases;
    }

    public void add(PhraseItem newPhrase) {
        // Replaces any existing entry for the id with a new one built from the phrase.
        PhraseHistoryEntry entry = new PhraseHistoryEntry(newPhrase);
        entries.put(newPhrase.getPhraseId(), entry);
        changed = true;
    }

    public Map<Integer, PhraseHistoryEntry> getEntries() {
        return entries;
    }

    public void remove(PhraseItem phrase) {
        PhraseHistoryEntry found = entries.get(phrase.getPhraseId());
        if (found != null)
        {
            entries.remove(found.getPhraseId());
            changed = true;
        }
    }

    public void incrementCount(PhraseItem phrase) {
        // Unknown ids are ignored and leave changed untouched; a known entry's level rises by one.
        PhraseHistoryEntry found = entries.get(phrase.getPhraseId());
        if (found != null)
        {
            found.setLevel(found.getLevel() + 1);
            changed = true;
        }
    }

    public boolean isChanged() {
        return changed;
    }

    public void clearChanged() {
        changed = false;
    }

    public void reset() {
        changed = false;
        loaded = false;
        entries.clear();
    }
}
