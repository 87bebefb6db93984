package com.zenvitor.android.help_classes;

import android.content.Context;
import android.content.Intent;

/**
 * Device capability checks.
 */
public class DeviceUtils {

    /**
     * True when at least one installed activity can handle the intent.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
