/*
 * Reads the integer flags field from an optional JSON object once, defaults to 0 when the object
 * or the field is absent, and caches the value.
 */
package com.zenvitor.android.help_classes;

import org.json.JSONObject;

public class JsonFlags {
    private Integer flags;
    private JSONObject json;

    public JsonFlags() {
    }

    public JsonFlags(JSONObject json) {
        this.json = json;
    }

    public int getFlags()
    {
        if( flags == null )
        {
            if( json != null )
                flags = json.optInt("flags", 0);
            else
                flags = 0;
        }
        return flags.intValue();
    }
}
