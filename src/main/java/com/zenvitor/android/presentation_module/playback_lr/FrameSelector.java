/*
 * Picks colors for a playback frame from a palette configuration loaded from either the app
 * settings or a question config. Each pick method checks the stored value's palette: RANDOM draws
 * a new value from the shared ColorPairPicker, RANDOM_ONCE draws once and reuses it, and any other
 * palette returns the fixed rgb. The cached draws are cleared on every load, so each new
 * configuration starts with fresh random values. A load method has to run before any pick method,
 * because the color fields start out null.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.help_classes.ColorPair;
import com.zenvitor.android.help_classes.ColorPairPicker;
import com.zenvitor.android.model.RandomMode;
import com.zenvitor.android.exercise.question.QuestionConfig;
import com.zenvitor.android.settings.AppSettings;
import com.zenvitor.android.settings.ColorValue;
import com.zenvitor.android.settings.PlaybackSettings;
import com.zenvitor.android.settings.WordSettings;

public class FrameSelector {
    private final ColorPairPicker random = new ColorPairPicker();
    /**
     * Holds the RANDOM_ONCE draw for pickStartPosition until the next load clears it.
     */
    private Integer cachedRandom = null;
    /**
     * Holds the RANDOM_ONCE pair for pickWordRange until the next load clears it.
     */
    private ColorPair wordRange;
    private ColorValue startFrame;
    private ColorValue endFrame;
    private ColorValue startPosition;
    private ColorValue endPosition;
    private ColorValue finishPosition;

    public int pickEndIndex() {
        // Only RANDOM draws here, and it draws a new dark color on every call. RANDOM_ONCE falls
        // through to the fixed rgb.
        return endFrame.getPalette() == RandomMode.RANDOM ?
                random.getDarkColor() : endFrame.getRgb();
    }

    public int pickStartIndex() {
        // The start frame draws a light color under RANDOM, while the end frame draws a dark one.
        return startFrame.getPalette() == RandomMode.RANDOM ?
                random.getLightColor() : startFrame.getRgb();
    }

    public void loadFromSettings(AppSettings appSettings) {
        PlaybackSettings playbackSettings = appSettings.getPlaybackSettings();
        startFrame = playbackSettings.getBackColor();
        endFrame = playbackSettings.getBackMediaColor();
        WordSettings wordSettings = appSettings.getWordSettings();
        startPosition = wordSettings.getShadowColor();
        endPosition = wordSettings.getFontColor();
        finishPosition = wordSettings.getHighlightColor();
        cachedRandom = null;
        wordRange = null;
    }

    public void loadFromQuestion(QuestionConfig qc) {
        startFrame = qc.getBackColor();
        startPosition = qc.getForeColor();
        endPosition = qc.getSplit1();
        finishPosition = qc.getSplit2();
        cachedRandom = null;
        wordRange = null;
    }

    public int pickStartPosition() {
        long longValue;
        switch (startPosition.getPalette()) {
            // The first call after a load draws a dark color and stores it. Later calls return the
            // same value until loadFromSettings or loadFromQuestion resets it.
            case RANDOM_ONCE:
                if (cachedRandom == null)
                    cachedRandom = random.getDarkColor();
                longValue = (long) cachedRandom;
                break;
            case RANDOM:
                longValue = random.getDarkColor();
                break;
            default:
                longValue = startPosition.getRgb();
        }
        return (int) longValue;
    }

    public TransitionInfo pickWordRange() {
        // Only the palette of endPosition decides the case. The palette of finishPosition is never
        // checked, and its rgb is used only in the fixed case.
        switch (endPosition.getPalette()) {
            case RANDOM_ONCE:
                if (wordRange == null)
                    wordRange = random.getRandomPair();
                return new TransitionInfo(this, wordRange.getFirstColor(), wordRange.getSecondColor());
            case RANDOM:
            // RANDOM_PART acts like RANDOM here: each call returns a fresh pair.
            case RANDOM_PART:
                ColorPair cp = random.getRandomPair();
                return new TransitionInfo(this, cp.getFirstColor(), cp.getSecondColor());
            default:
                // In the fixed case, endPosition supplies the first color and finishPosition the
                // second.
                return new TransitionInfo(this, endPosition.getRgb(), finishPosition.getRgb());
        }
    }
}
