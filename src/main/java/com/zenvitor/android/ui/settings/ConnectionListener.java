/*
 * Receives results from a place editor for EditProfileFragment. A new place is added to the
 * connections adapter, and an edited place is passed to updateOrAddConnection. Each of those logs
 * an Edit Profile analytics event before the active dialog is dismissed, while cancel only
 * dismisses.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.controllers.PlaceEditCallback;
import com.zenvitor.android.help_classes.PlaceInfo;

import java.util.HashMap;
import java.util.Map;

class ConnectionListener implements PlaceEditCallback {

    final EditProfileFragment owner;

    ConnectionListener(EditProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        // The dialog may already be closed, so each path checks activeDialog before dismissing it.
        if (owner.activeDialog != null)
            owner.activeDialog.dismiss();
    }

    @Override
    public void onAdd(PlaceInfo place) {
        owner.connectionsAdapter.addConnection(place);
        // Every add or edit produces a new one-entry map naming the action, logged under the same
        // event name.
        Map<String, String> data = new HashMap<>();
        data.put("Action", "Add Connection");
        AnalyticsTracker.logEventWithParams("Action Edit Profile", data);
        if (owner.activeDialog != null)
            owner.activeDialog.dismiss();
    }

    @Override
    public void onUpdate(PlaceInfo place) {
        owner.connectionsAdapter.updateOrAddConnection(place);
        Map<String, String> data = new HashMap<>();
        data.put("Action", "Edit Connection");
        AnalyticsTracker.logEventWithParams("Action Edit Profile", data);
        if (owner.activeDialog != null)
            owner.activeDialog.dismiss();
    }
}
