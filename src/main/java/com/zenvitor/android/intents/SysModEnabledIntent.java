/*
 * Implicit intent with the action "com.zenvitor.android.sysmod.enabled" and no target class, built
 * from a Context for whatever component handles that action.
 */
package com.zenvitor.android.intents;

import android.content.Context;

public class SysModEnabledIntent extends ActivityIntent {
    public SysModEnabledIntent(Context context) {
        super(context);
    }

    @Override
    protected Class getActivityClass() {
        return null;
    }

    @Override
    public String getAction() {
        return "com.zenvitor.android.sysmod.enabled";
    }
}
