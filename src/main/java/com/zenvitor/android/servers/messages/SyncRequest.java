/*
 * JSON body for a user-list sync: an int under ltime and a list of user strings under urs,
 * serialized by buildUserListCommand.
 */
package com.zenvitor.android.servers.messages;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SyncRequest extends JsonModel {
    public void setLocalTime(int localTime) throws JSONException {
        setInt("ltime", localTime);
    }

    public void setUsers(List<String> lst) throws JSONException {
        setObject("urs", new JSONArray(lst));
    }
}
