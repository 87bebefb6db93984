/*
 * Each frame writes a new height into the view's layout params and requests layout; the last
 * frame, at time 1, sets GONE instead of height 0, and willChangeBounds returning true tells the
 * framework the bounds move.
 */
package com.zenvitor.android.help_classes;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks the view's height from its initial height to 0 and then hides it.
 */
class HeightCollapseAnimation extends Animation {
    private final View view;
    private final int initialHeight;

    HeightCollapseAnimation(View view, int initialHeight) {
        this.view = view;
        this.initialHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            // With initialHeight 200 and time 0.25 the height becomes 200 - 50 = 150.
            view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
