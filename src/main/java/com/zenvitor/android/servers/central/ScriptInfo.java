/*
 * JSON-backed script record exposing its "ScriptId" and "ScriptName" values.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.servers.messages.JsonModel;

public class ScriptInfo extends JsonModel{
    public int getScriptId(){
        return readInt("ScriptId");
    }

    public String getScriptName(){
        return readString("ScriptName");
    }
}
