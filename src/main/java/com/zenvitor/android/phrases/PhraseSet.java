/*
 * Holds one group's phrases in display order, newest additions first, plus a pending list of
 * additions awaiting a save; setPhrases merges loaded phrases and marks the group loaded.
 */
package com.zenvitor.android.phrases;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class PhraseSet {

    private static List<PhraseItem> takeLast(List<PhraseItem> phrases, int amount)
    {
        List<PhraseItem> result = new ArrayList<>(20);

        // Walks back from the end, then reverses, so the newest items keep their original order;
        // example: 25 pending items give items 6 to 25.
        ListIterator<PhraseItem> i = phrases.listIterator(phrases.size());
        while (amount > 0 && i.hasPrevious()) {
            result.add(i.previous());
            amount--;
        }

        Collections.reverse(result);

        return result;
    }

    private static List<PhraseItem> takeFirst(Map<Integer, PhraseItem> phrases, int amount)
    {
        // Follows the LinkedHashMap insertion order, which is the display order.
        List<PhraseItem> result = new ArrayList<>(Math.min(amount, phrases.size()));

        Iterator<Map.Entry<Integer, PhraseItem>> i = phrases.entrySet().iterator();
        while (amount > 0 && i.hasNext()) {
            result.add(i.next().getValue());
            amount--;
        }

        return result;
    }

    private boolean loaded;

    public List<PhraseItem> getFirstPhrases(int amount) {
        return takeFirst(phrasesById, amount);
    }

    private List<PhraseItem> pending = new ArrayList<>();

    private Map<Integer, PhraseItem> phrasesById = new LinkedHashMap<>();

    // A new phrase is put first; a known one is replaced in its place.
    public void addPhrase(PhraseItem phrase) {
        // Re-putting an existing key keeps its position in a LinkedHashMap, so a replaced phrase
        // stays in place.
        if (phrasesById.containsKey(phrase.getPhraseId())) {
            phrasesById.put(phrase.getPhraseId(), phrase);
        } else {
            // Prepending needs a rebuilt map: the new phrase first, then all existing entries.
            Map<Integer, PhraseItem> temp = new LinkedHashMap<>();
            temp.put(phrase.getPhraseId(), phrase);
            temp.putAll(phrasesById);
            phrasesById = temp;
        }

        // Replacements are queued too, so one phrase can be pending more than once.
        pending.add(phrase);
    }

    public void setPhrases(List<PhraseItem> phrases)
    {
        loaded = true;
        if (phrasesById.size() == 0) {
            for(PhraseItem phrase: phrases) {
                phrasesById.put(phrase.getPhraseId(), phrase);
            }
        } else {
            // Loaded phrases take the front in their given order, local entries then overwrite
            // matching ids in place, and ids known only locally follow; example: local 9 plus
            // loaded 5, 7 gives 5, 7, 9.
            Map<Integer, PhraseItem> temp = new LinkedHashMap<>();
            for(PhraseItem phrase: phrases) {
                temp.put(phrase.getPhraseId(), phrase);
            }
            temp.putAll(phrasesById);
            phrasesById = temp;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public List<PhraseItem> getPhrasesPreview() {
        return getFirstPhrases(20);
    }

    List<PhraseItem> drainPending() {
        List<PhraseItem> result;
        if (pending.size() > 0) {
            result = takeLast(pending, 20);
        }
        else
        {
            result = new ArrayList<>();
        }
        pending.clear();
        return result;
    }

    public void clearPending() {
        pending.clear();
    }

    public void reset() {
        loaded = false;
        phrasesById.clear();
        pending.clear();
    }
}
