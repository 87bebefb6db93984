/*
 * Wraps one Android Intent that subclasses fill and read through typed extra accessors. The Intent
 * is either built from a Context, using the subclass's target class and action, or adopted as it
 * was received.
 */
package com.zenvitor.android.intents;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityIntent {
    private Intent intent;

    public ActivityIntent(Context context) {
        // Explicit intent when a target class is given, otherwise an implicit one for the action
        if (getActivityClass() != null) {
            this.intent = new Intent(context, getActivityClass());
            intent.setAction(getAction());
        } else {
            this.intent = new Intent(getAction());
        }
    }

    public ActivityIntent(Intent intent) {
        this.intent = intent;
    }

    protected Intent getIntent() {
        return intent;
    }

    protected abstract Class getActivityClass();

    public abstract String getAction();

    /**
     * Hands out the wrapped object itself, so setters called later still change the Intent already
     * returned.
     */
    public Intent buildIntent() {
        return intent;
    }
}
