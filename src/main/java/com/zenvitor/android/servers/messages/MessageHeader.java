package com.zenvitor.android.servers.messages;

import android.text.TextUtils;

import com.zenvitor.android.help_classes.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are parsed on first access and cached.
 */
public class MessageHeader extends JsonModel {
    private StringSettings header;
    private StringSettings message;
    private Integer skill;
    private String guid;

    public MessageHeader(JSONObject json){
        super(json);
    }

    /**
     * The field holds JSON as text. Empty or unparsable text yields an empty StringSettings, never
     * null.
     */
    private StringSettings readHeader(String field){
        String headerData = readString(field);
        if (!TextUtils.isEmpty(headerData)) {
            try {
                return new StringSettings(new JSONObject(headerData));
            } catch (JSONException e) {
                AppLog.log(e);
            }
        }
        return new StringSettings();
    }

    public StringSettings getHeaderData(){
        if(header == null)
            header = readHeader("hd");
        return header;
    }

    public StringSettings getMessageData(){
        if(message == null)
            message = readHeader("msg");
        return message;
    }

    /**
     * A missing "sk" is cached as 0.
     */
    public int getSkill(){
        if(skill == null)
            skill = readInt("sk");
        return skill;
    }

    public String getGuid(){
        if(guid == null)
            guid = readString("guid");
        return guid;
    }
}
