/*
 * Maps a scroll value onto a progress indicator. updateScroll offsets the root view and fills an
 * AtomProgressView, and showLoading swaps that view for a running spinner. The scroll range comes
 * from measuring the root once in the constructor. hideAll returns everything to the hidden state,
 * with the root offset by the full range.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ScrollMetrics;
import com.zenvitor.android.help_classes.ViewBounds;
import com.zenvitor.android.ui.custom.AtomProgressView;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;

public class ScrollProgressController {
    private final View rootView;
    private AtomProgressView progressView;
    private ControlSpriteAnimator spinner;
    private final ScrollMetrics scrollMetrics;

    public ScrollProgressController(View rootView) {
        this.rootView = rootView;
        // Measured once, so a later change in the root's size does not change the range.
        this.scrollMetrics = ViewBounds.measure(rootView);
        findViews();
        hideAll();
    }

    private void findViews() {
        progressView = (AtomProgressView)rootView.findViewById(R.id.imgRefreshStates);
        spinner = (ControlSpriteAnimator)rootView.findViewById(R.id.progress);
        spinner.setProgressStyle(spinner.createDefaultStyle());
        // The spinner is started here but stays hidden until showLoading.
        spinner.start();
        spinner.setVisibility(View.GONE);

        progressView.setVisibility(View.GONE);
    }

    public float square(float scrollRatio) {
        return scrollRatio * scrollRatio;
    }

    public void showLoading() {
        if (rootView.getVisibility() != View.VISIBLE)
            rootView.setVisibility(View.VISIBLE);
        // A scroll of 0 matches the position updateScroll reaches at the full range.
        rootView.setScrollY(0);
        progressView.setVisibility(View.GONE);
        progressView.setImageDrawable(null);
        spinner.setVisibility(View.VISIBLE);
        spinner.start();
    }

    public boolean updateScroll(int scrollValue) {
        // Offsets the root by the distance still left, and the ratio is clamped to 0..1. For
        // example, range 200 and value 100 give scrollY 100, ratio 0.5 and progress 0.25. A value
        // of 200 or more returns true.
        rootView.setScrollY(scrollMetrics.getRange() - scrollValue);
        float scrollRatio = scrollValue / (float) scrollMetrics.getRange();
        if (scrollRatio < 0)
            scrollRatio = 0;
        else if (scrollRatio > 1.0f)
            scrollRatio = 1.0f;

        if (rootView.getVisibility() != View.VISIBLE)
            rootView.setVisibility(View.VISIBLE);
        if (progressView.getVisibility() != View.VISIBLE)
            progressView.setVisibility(View.VISIBLE);
        if (spinner.getVisibility() != View.GONE)
            spinner.setVisibility(View.GONE);

        // Squaring makes the fill grow slowly at first, so a ratio of 0.5 shows 0.25.
        progressView.setProgress(square(scrollRatio));
        boolean readyToLoad = scrollValue >= scrollMetrics.getRange();
        return readyToLoad;
    }

    public void hideAll() {
        rootView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        // Matches updateScroll(0), with the root offset by the full range.
        rootView.setScrollY(scrollMetrics.getRange());
    }

}
