/*
 * Explicit intent that opens ActivityFacade; it has no action, so only the target class identifies
 * it.
 */
package com.zenvitor.android.intents;

import android.content.Context;

import com.zenvitor.android.ui.activities.ActivityFacade;

public class FacadeIntent extends ActivityIntent {
    private final String startControlKey = "StartControl";

    public FacadeIntent(Context context) {
        super(context);
    }

    @Override
    protected Class getActivityClass() {
        return ActivityFacade.class;
    }

    @Override
    public String getAction() {
        return null;
    }
}
