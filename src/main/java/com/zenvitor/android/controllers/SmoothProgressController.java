/*
 * Wraps a SmoothProgressBar. It fixes the drawable to a plain look with no gradients, no mirroring
 * and no reversal, and applies app defaults for color, speed, interpolator, section count,
 * separator length and stroke width. show and hide switch visibility and start or stop the bar's
 * progressive animation.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class SmoothProgressController {
    /**
     * These are read once, when the class loads, so AppUtils.getContext() must already return a
     * context before this class is first used.
     */
    private static final int progressColor = AppUtils.getContext().getResources().getColor(R.color.lrp_gray8);
    private static final int separatorLength = AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.progress_separator_size_5);
    private static final int strokeWidth = AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.fragment_header_line_height);

    private final SmoothProgressBar bar;

    public SmoothProgressController(SmoothProgressBar bar) {
        this.bar = bar;
        // Set before applyDefaults, which then configures the rest of the drawable.
        this.bar.setSmoothProgressDrawableUseGradients(false);
        this.bar.setSmoothProgressDrawableMirrorMode(false);
        this.bar.setSmoothProgressDrawableReversed(false);
        applyDefaults();
    }

    private void applyDefaults() {
        // One speed value sets the normal, progressive-start and progressive-stop speeds, as
        // setSpeed shows.
        setSpeed(1.2f);
        setColor(progressColor);
        // A factor of 2 makes the motion accelerate more sharply than the default factor of 1.
        setInterpolator(new AccelerateInterpolator(2));
        setSectionsCount(10);
        setSeparatorLength(separatorLength);
        setStrokeWidth(strokeWidth);
    }

    public void show() {
        bar.setVisibility(View.VISIBLE);
        bar.progressiveStart();
    }

    public void setSpeed(float speed) {
        bar.setSmoothProgressDrawableSpeed(speed);
        bar.setSmoothProgressDrawableProgressiveStartSpeed(speed);
        bar.setSmoothProgressDrawableProgressiveStopSpeed(speed);
    }

    public void setStrokeWidth(int width) {
        bar.setSmoothProgressDrawableStrokeWidth(width);
    }

    public void setInterpolator(Interpolator interpolator) {
        bar.setSmoothProgressDrawableInterpolator(interpolator);
    }

    public void hide() {
        // Hidden before stopping, so the stop animation is not seen.
        bar.setVisibility(View.GONE);
        bar.progressiveStop();
    }

    public void setSeparatorLength(int separatorLength) {
        bar.setSmoothProgressDrawableSeparatorLength(separatorLength);
    }

    public void setSectionsCount(int sectionsCount) {
        bar.setSmoothProgressDrawableSectionsCount(sectionsCount);
    }

    public void setColor(int color) {
        bar.setSmoothProgressDrawableColor(color);
    }

}
