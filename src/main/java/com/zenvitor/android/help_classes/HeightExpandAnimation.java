package com.zenvitor.android.help_classes;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows the view's height from 0 towards the target height and sets the final height (for example
 * WRAP_CONTENT) at the end.
 */
class HeightExpandAnimation extends Animation {
    private final View view;
    private final int finalHeight;
    private final int targetHeight;

    HeightExpandAnimation(View view, int finalHeight, int targetHeight) {
        this.view = view;
        this.finalHeight = finalHeight;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.getLayoutParams().height = interpolatedTime == 1 ? finalHeight : (int) (targetHeight * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
