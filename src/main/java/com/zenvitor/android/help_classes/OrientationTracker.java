/*
 * Listens for device rotation angles, sorts each into one of four 90-degree bands, and remembers
 * the current orientation. When the resolved orientation changes and a current activity exists, it
 * logs an analytics event naming the old and new orientations and the activity class. The first
 * change away from NONE is stored but not logged. Readings that arrive while no activity is
 * available leave the state untouched, so the same change is handled on a later reading.
 */
package com.zenvitor.android.help_classes;

import android.app.Activity;
import android.content.Context;
import android.view.OrientationEventListener;

import com.zenvitor.android.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public class OrientationTracker extends OrientationEventListener {

    /**
     * Stays -1 until the first reading is accepted. While it is -1, onOrientationChanged records
     * the change without sending analytics.
     */
    private int lastAngle = -1;

    public OrientationTracker(Context context, int rate) {
        super(context, rate);
    }

    private Orientation orientation = Orientation.NONE;

    /**
     * The checks run with the previous orientation's band first, but the four bands are disjoint.
     * The result therefore depends only on the angle: for example, 100 gives LANDSCAPE_LEFT
     * whatever the previous value was.
     */
    private Orientation resolveOrientation(int angle, Orientation lastOrientation) {
        switch (lastOrientation) {
            case PORTRAIT_UPSIDE:
                if (isPortraitUpsideDown(angle))
                    return Orientation.PORTRAIT_UPSIDE;
                else if (isPortrait(angle))
                    return Orientation.PORTRAIT;
                else if (isLandscapeLeft(angle))
                    return Orientation.LANDSCAPE_LEFT;
                else if (isLandscapeRight(angle))
                    return Orientation.LANDSCAPE_RIGHT;
                break;
            case LANDSCAPE_LEFT:
                if (isLandscapeLeft(angle))
                    return Orientation.LANDSCAPE_LEFT;
                else if (isPortrait(angle))
                    return Orientation.PORTRAIT;
                else if (isPortraitUpsideDown(angle))
                    return Orientation.PORTRAIT_UPSIDE;
                else if (isLandscapeRight(angle))
                    return Orientation.LANDSCAPE_RIGHT;
                break;
            case LANDSCAPE_RIGHT:
                if (isLandscapeRight(angle))
                    return Orientation.LANDSCAPE_RIGHT;
                else if (isPortrait(angle))
                    return Orientation.PORTRAIT;
                else if (isPortraitUpsideDown(angle))
                    return Orientation.PORTRAIT_UPSIDE;
                else if (isLandscapeLeft(angle))
                    return Orientation.LANDSCAPE_LEFT;
                break;
            default:
                if (isPortrait(angle))
                    return Orientation.PORTRAIT;
                else if (isPortraitUpsideDown(angle))
                    return Orientation.PORTRAIT_UPSIDE;
                else if (isLandscapeLeft(angle))
                    return Orientation.LANDSCAPE_LEFT;
                else if (isLandscapeRight(angle))
                    return Orientation.LANDSCAPE_RIGHT;
                break;
        }
        return Orientation.NONE;
    }

    /**
     * Produces the display names sent as the analytics "From" and "To" values. NONE, and any
     * unlisted value, yields the empty string.
     */
    public static String getOrientationName(Orientation orientation) {
        String orientationName = "";
        switch (orientation) {
            case PORTRAIT:
                orientationName = "Portrait";
                break;
            case PORTRAIT_UPSIDE:
                orientationName = "Portrait Upside";
                break;
            case LANDSCAPE_LEFT:
                orientationName = "Landscape Left";
                break;
            case LANDSCAPE_RIGHT:
                orientationName = "Landscape Right";
                break;
        }
        return orientationName;
    }

    private boolean isPortrait(int angle) {
        // The portrait band wraps through zero. Worked example: 45 is still portrait and 46 is
        // landscape left, and each boundary angle belongs to the band that ends on it.
        return angle > 315 || angle <= 45;
    }

    private boolean isLandscapeLeft(int angle) {
        return angle > 45 && angle <= 135;
    }

    private boolean isPortraitUpsideDown(int angle) {
        return angle > 135 && angle <= 225;
    }

    private boolean isLandscapeRight(int angle) {
        return angle > 225 && angle <= 315;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    @Override
    public void onOrientationChanged(int angle) {
        // Negative angles, such as the listener's unknown value when the device lies flat, are
        // ignored and change neither the orientation nor lastAngle.
        if (angle < 0)
            return;

        Orientation orientation = resolveOrientation(angle, this.orientation);
        if (orientation != this.orientation && orientation != Orientation.NONE) {
            Activity activity = AppUtils.getProgramController().getCurrentActivity();
            if (activity == null)
                return;

            if (lastAngle != -1) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("From", OrientationTracker.getOrientationName(this.orientation));
                params.put("To", OrientationTracker.getOrientationName(orientation));
                params.put("Source", activity.getClass().getSimpleName());
                AnalyticsTracker.logEventWithParams("Action Orientation", params);
            }

            // The orientation is assigned after logging, so the "From" parameter names the
            // previous orientation rather than the new one.
            this.orientation = orientation;
        }
        // Every non-negative reading that gets this far is recorded, including readings that did
        // not change the orientation.
        lastAngle = angle;
    }

}
