/*
 * Builds the intent that starts ActivityFinish in a cleared task.
 */
package com.zenvitor.android.intents;

import android.content.Context;
import android.content.Intent;

import com.zenvitor.android.ui.activities.ActivityFinish;

public class FinishIntent extends ActivityIntent {

    public FinishIntent(Context context) {
        super(context);
    }

    @Override
    public Intent buildIntent() {
        Intent intent = super.buildIntent();
        // CLEAR_TASK works only together with NEW_TASK, and it empties the task first so
        // ActivityFinish becomes its root. setFlags overwrites any flags set earlier.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected Class getActivityClass() {
        return ActivityFinish.class;
    }

    @Override
    public String getAction() {
        return null;
    }
}
