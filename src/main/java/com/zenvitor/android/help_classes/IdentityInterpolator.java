package com.zenvitor.android.help_classes;

import android.view.animation.Interpolator;

/**
 * Linear timing: the output is the input.
 */
class IdentityInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
