/*
 * Carries a page's display settings from the builder that sets them to the view that reads them:
 * pointer, colour, font, case style, direction, spacing, volume and a word range. Each is a field
 * with a setter and a getter. The type flags are the only value converted on the way in and out,
 * and getSubtitles is the only method that builds its result from a field. Each concrete page must
 * supply getSourceInfo.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.model.CaseStyle;
import com.zenvitor.android.model.ExerciseType;
import com.zenvitor.android.model.SplitMode;
import com.zenvitor.android.presentation_module.common.PointerSettings;
import com.zenvitor.android.presentation_module.common.PlayPage;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Base for playable pages. Type flags are kept as an int mask and rebuilt as an EnumSet on each
 * read.
 */
public abstract class FramePage extends PlayPage {
    private PointerSettings view;
    private String description;
    private boolean flagged;
    private boolean doubleSpace;
    private boolean rtl;
    private int color;
    /**
     * A SplitMode mask that is 0 until set. The EnumSet passed in is not kept, so later changes to
     * it don't reach the page.
     */
    private int typeFlags;
    /**
     * GameFrameBuilder stores a font name here on sessions, but an answer's transcription on
     * picture options.
     */
    private String fontName;
    /**
     * No range check. GameFrameBuilder stores -1 on built options and the config's font size on
     * sessions.
     */
    private float volume;
    private CaseStyle provider;
    /**
     * Both offsets are 0 until set. When one word range covers a whole frame, GameFrameBuilder
     * stores its startOffset here and its duration as endOffset.
     */
    private int startOffset;
    private int endOffset;

    public FramePage() {
        super();
    }

    public int getStartOffset() {
        return startOffset;
    }


    public int getEndOffset() {
        return endOffset;
    }

    public void setVolume(float value) {
        volume = value;
    }

    public void setProvider(CaseStyle value) {
        provider = value;
    }

    public void setView(PointerSettings view) {
        this.view = view;
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException.
     */
    public void setFlagged(Boolean flagged) {
        this.flagged = flagged;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setRtl(boolean flagged) {
        rtl = flagged;
    }

    public boolean isRtl() {
        return rtl;
    }

    public void setDoubleSpace(boolean doubleSpace) {
        this.doubleSpace = doubleSpace;
    }

    public boolean isDoubleSpace() {
        return doubleSpace;
    }

    public void setTypeFlags(EnumSet<SplitMode> value) {
        typeFlags = SplitMode.toMask(value);
    }

    public void setFontName(String value) {
        fontName = value;
    }

    public void setDescription(String value) {
        description = value;
    }

    /**
     * Each concrete page names the ExerciseType it belongs to.
     */
    @Override
    public abstract ExerciseType getSourceInfo();

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    @Override
    public ArrayList<String> getSubtitles() {
        // The description, when present, goes after every subtitle from the superclass.
        ArrayList<String> lst = super.getSubtitles();
        // A null or empty description adds nothing.
        if (description != null && !description.isEmpty())
            lst.add(description);
        return lst;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public CaseStyle getProvider() {
        return provider;
    }

    public EnumSet<SplitMode> getTypeFlags() {
        // A new set is built on each call, so edits to it are not saved. Use setTypeFlags to
        // change the flags.
        return SplitMode.fromMask(typeFlags);
    }

    public PointerSettings getView() {
        return view;
    }

    /**
     * Returns the value stored by setFontName.
     */
    public String getFontName() {
        return fontName;
    }

    public float getVolume() {
        return volume;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Boxes the primitive field, so this never returns null.
     */
    public Boolean isFlagged() {
        return flagged;
    }
}
