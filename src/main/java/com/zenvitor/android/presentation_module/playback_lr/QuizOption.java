/*
 * Describes one answer option. The constructor sets a primary and a secondary pair, each a label
 * with a text. Offsets, positions, thumbnail, hint and flags are optional and set afterwards. No
 * setter checks its value. The start and end pairs are kept independently, with no ordering
 * enforced between start and end.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.model.BitFlags;
import com.zenvitor.android.model.CaseStyle;
import com.zenvitor.android.model.SplitMode;

import java.util.EnumSet;

public class QuizOption {
    private BitFlags primaryLabel;
    private String primaryText;
    private int startOffset;
    private int endOffset;
    private String thumbnail;
    private BitFlags secondaryLabel;
    private String secondaryText;
    private CaseStyle hint;
    private int startPosition;
    private int endPosition;
    /**
     * Stored as a mask through SplitMode.toMask. getFlags rebuilds the set from it on each call.
     */
    private int flags;

    /**
     * Only the two label and text pairs are set here. The offsets and positions stay 0, thumbnail
     * and hint stay null, and flags stays 0 until their setters run.
     */
    public QuizOption(BitFlags primaryLabel, String primaryText, BitFlags secondaryLabel, String secondaryText) {
        this.primaryLabel = primaryLabel;
        this.primaryText = primaryText;
        this.secondaryLabel = secondaryLabel;
        this.secondaryText = secondaryText;
    }

    public BitFlags getPrimaryLabel() {
        return primaryLabel;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setHint(CaseStyle hint) {
        this.hint = hint;
    }

    public void setFlags(EnumSet<SplitMode> value) {
        // The set is reduced to an int, so later changes to the caller's set are not seen.
        flags = SplitMode.toMask(value);
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public BitFlags getSecondaryLabel() {
        return secondaryLabel;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public CaseStyle getHint() {
        return hint;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public EnumSet<SplitMode> getFlags() {
        // Changing the returned set does not alter the stored mask; call setFlags to change it.
        return SplitMode.fromMask(flags);
    }
}
