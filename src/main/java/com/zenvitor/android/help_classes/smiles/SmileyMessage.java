/*
 * Records where a smiley pattern matches in one message and answers questions about it: trimmed
 * length, whether it is one lone smiley, and whether it is nothing but smileys. Matching runs once
 * in the constructor. Each getter computes its answer on first call into a boxed field, where null
 * means not yet computed. The text never changes, so the cached answers stay valid.
 */
package com.zenvitor.android.help_classes.smiles;

import android.text.TextUtils;

import com.zenvitor.android.help_classes.IntRange;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyMessage {

    private final String text;
    /**
     * Ranges in the order Matcher.find returns them, which do not overlap.
     */
    private final List<IntRange> matches;
    private Integer trimmedLength;
    private Boolean singleSmiley;
    private Integer smileyLength;
    private Boolean onlySmileys;
    private String noSpaces;

    public SmileyMessage(String text, Pattern smileyPattern) {
        this.text = text;
        matches = new ArrayList<IntRange>();
        // Null or empty text skips matching, so hasMatches is false and both smiley checks return
        // false.
        if(!TextUtils.isEmpty(text)) {
            findMatches(text, smileyPattern);
        }
    }

    private void findMatches(String text, Pattern smileyPattern) {
        Matcher m = smileyPattern.matcher(text);
        while(m.find()) {
            matches.add(new IntRange(m.start(), m.end()));
        }
    }

    public int getTrimmedLength() {
        if(trimmedLength == null) {
            trimmedLength = 0;
            if(!TextUtils.isEmpty(text))
                trimmedLength = text.trim().length();
        }
        return trimmedLength;
    }

    /**
     * True only for exactly one match that spans the whole trimmed text. For example, in " :) "
     * the match ":)" has length 2 and the trimmed length is 2.
     */
    public boolean isSingleSmiley() {
        if(singleSmiley == null) {
            if(!hasMatches())
                singleSmiley = false;
            else if(matches.size() > 1)
                singleSmiley = false;
            else
                singleSmiley = matches.get(0).length() == getTrimmedLength();
        }
        return singleSmiley;
    }

    public int getSmileyLength() {
        if(smileyLength == null) {
            smileyLength = 0;
            for (IntRange range : matches) {
                smileyLength += range.length();
            }
        }
        return smileyLength;
    }

    /**
     * Excludes the single-smiley case, so the two checks never both return true. It compares the
     * length without spaces to the summed match lengths. For example, in ":) :D" 4 equals 2 + 2.
     * Only spaces are removed, so a tab or newline between smileys makes this false.
     */
    public boolean isOnlySmileys() {
        if(onlySmileys == null) {
            if(!hasMatches() || isSingleSmiley())
                onlySmileys = false;
            else
                onlySmileys = getNoSpaces().length() == getSmileyLength();
        }

        return onlySmileys;
    }

    /**
     * Needs non-null text; isOnlySmileys reaches it only after hasMatches, which implies non-empty
     * text.
     */
    public String getNoSpaces() {
        if(noSpaces == null) {
            noSpaces = text.replace(" ", "");
        }
        return noSpaces;
    }

    public boolean hasMatches() {
        return matches.size() > 0;
    }

}
