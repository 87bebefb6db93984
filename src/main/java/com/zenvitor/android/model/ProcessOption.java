/*
 * Processing options as bit flags, with NONE being 0.
 */
package com.zenvitor.android.model;

import java.util.EnumSet;

@EnumInfo( 
		bitFlags = true, numbered = false
)
public enum ProcessOption {
    NONE(0),
    KEEP_VOICE(0x1);

    public final int flag;

    ProcessOption(int flag) {
        this.flag = flag;
    }

    /**
     * ORs the flags of all options in the set, so an empty set gives 0 and {KEEP_VOICE} gives 0x1.
     */
    public static int toFlags(EnumSet<ProcessOption> options) {
        int flags = 0;
        for (ProcessOption eProcessOptions : options)
            flags |= eProcessOptions.flag;
        return flags;
    }
}
