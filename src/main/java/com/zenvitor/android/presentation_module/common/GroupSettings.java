/*
 * Stores a pid and a "gid" in the bundle; its public loadProfile returns the stored gid and does
 * not replace BaseSettings' private method.
 */
package com.zenvitor.android.presentation_module.common;

import android.os.Bundle;

public class GroupSettings extends BaseSettings {
    public GroupSettings(int pid, int gid) {
        setPid(pid);
        putInt("gid", gid);
    }
    public int loadProfile() {
        return this.getInt("gid");
    }
    public GroupSettings(Bundle bundle) { super(bundle); }
}
