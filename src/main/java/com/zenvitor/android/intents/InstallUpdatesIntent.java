/*
 * The commands round-trip as a single JSON array string. setCommands serializes the JsonSession
 * list through JsonUtils, and getCommands parses it back into a list through CommandFactory. When
 * parsing throws JSONException, the error is logged and an empty list is returned.
 */
package com.zenvitor.android.intents;

import android.content.Context;
import android.content.Intent;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.messages.JsonUtils;
import com.zenvitor.android.servers.session.JsonSession;
import com.zenvitor.android.ui.activities.ActivityInstallUpdates;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Explicit intent to ActivityInstallUpdates carrying the session server's update commands.
 */
public class InstallUpdatesIntent extends ActivityIntent {

    public InstallUpdatesIntent(Context context) {
        super(context);
    }

    public InstallUpdatesIntent(Intent intent) {
        super(intent);
    }

    /**
     * Stored as the JSON array text that getCommands parses back from the same "Commands" key.
     */
    public void setCommands(List<JsonSession> commands) {
        getIntent().putExtra("Commands", JsonUtils.toJsonArray(commands).toString());
    }

    @Override
    protected Class getActivityClass() {
        return ActivityInstallUpdates.class;
    }

    @Override
    public String getAction() {
        return null;
    }


    public List<JsonSession> getCommands() {
        List<JsonSession> list ;
        try {
            String commands = getIntent().getStringExtra("Commands");
            // Malformed JSON throws JSONException here, which is logged and yields an empty list.
            JSONArray jArray = new JSONArray(commands);
            // parseList's result is cast to List<JsonSession>, relying on CommandFactory to
            // produce a JsonSession for each element.
            list = (List<JsonSession>)JsonUtils.parseList(jArray, new CommandFactory(this));
        } catch (JSONException e) {
            AppLog.log(e);
            list = new ArrayList<JsonSession>();
        }
        return list;
    }


}
